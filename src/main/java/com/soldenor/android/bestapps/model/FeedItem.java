/*
 * Models one entry of the app feed and turns the feed endpoint's JSON into lists of entries.
 * fetchFeedWithRequest calls the API first; from there it follows the same steps as fetchFeed,
 * which starts from JSON already in hand. Both record the server time in default
 * SharedPreferences, update the shared static notificationCount, apply A/B tests and overrides,
 * and fill a RecoResult whose items come from parseItems. parseItems hands each JSON item to
 * parseItem, which copies known keys into fields and runs parseMetadata on the reason text to
 * split out title, star ratings, text and traits. Entries are Parcelables whose writeToParcel and
 * Parcel constructor must keep one field order.
 */
package com.soldenor.android.bestapps.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbTestManager;
import unnamed.ApiResponse;
import unnamed.BestAppsApi;
import unnamed.StatusListener;
import unnamed.NativeAd2;
import unnamed.PackageHelper;

public class FeedItem implements Parcelable {
    public float rating;
    public boolean isNew;
    public int position;
    /**
     * Codes named by toString: 0 app, 1 message, 2 picture, 3 video, 4 app ads, 5 education, 6 app
     * message; createEducationItem uses 10.
     */
    public int itemType = 0;
    public App app;
    /**
     * Epoch milliseconds when the item was posted, derived from feedMillisAgo; it stays 0 until
     * set, which makes getAgeMillis return the whole current epoch time.
     */
    public long timestamp = 0;

    public Long id;
    public Long groupId;
    public Long parentId;

    public boolean notification;
    public boolean hidden;
    public boolean sticky;
    public boolean pinned;
    public boolean dismissed;
    public boolean feedUp;
    public boolean feedDown;
    public Date date;
    public Long sourceId;
    public int sortOrder;

    public String reasonTitle;
    public String metadata;
    public String playlistName;
    public String btnText;
    public String btnUrl;
    public String cardUrl;
    public Long playlistId;
    public Long feedItemId;
    public int editorsRating;
    public String playlistType;
    public boolean seen;
    public String internalDescription;
    public String firstTitle;
    public String label;

    public FeedItem primaryItem;
    public FeedItem secondaryItem;
    public FeedItem tertiaryItem;

    /**
     * Static, so one value is shared by all items and overwritten by each feed fetch that carries
     * numberNotification.
     */
    public static int notificationCount = 0;

    public String image;

    /**
     * Filled by parseMetadata; they start as empty strings, and whether starRating is still empty
     * decides if a STAR entry goes to starRating or starRatingExtra.
     */
    String title = "";
    String text = "";
    String starRating = "";
    String starRatingExtra = "";
    String traits = "";

    /**
     * Parallel lists: index i of traitNames pairs with index i of traitValues.
     */
    List<String> traitNames;
    List<String> traitValues;

    /**
     * Transient and not written to the parcel, so a restored item has no session.
     */
    public transient NativeAd2 session;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setCardUrl(String cardUrl) { this.cardUrl = cardUrl; }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setInternalDescription(String internalDescription) {
        this.internalDescription = internalDescription;
    }

    public int getEditorsRating() {
        return editorsRating;
    }

    public void setEditorsRating(int editorsRating) {
        this.editorsRating = editorsRating;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * E.g. feedMillisAgo 60000 gives an age of about 60000 plus the time elapsed since parsing.
     */
    public long getAgeMillis() {
        return System.currentTimeMillis() - timestamp;
    }

    /**
     * The first call marks the item seen and returns false; later calls return true.
     */
    public boolean checkAndMarkSeen() {
        if (seen) {
            return true;
        } else {
            seen = true;
            return false;
        }
    }

    public FeedItem() {

    }

    public Long getSourceId() {
        return sourceId;
    }

    /**
     * Setting metadata reparses it at once, so the derived title, text, ratings and trait lists
     * follow it.
     */
    public void setMetadata(String metadata) {
        this.metadata = metadata;
        this.parseMetadata();
    }

    /**
     * Both checks require an app; this one delegates to App.isFeatured, while isAppFeatured below
     * delegates to App.isOrganic.
     */
    public boolean isAppPromoted() {
        return app != null && app.isFeatured();
    }

    public boolean isAppFeatured() {
        return app != null && app.isOrganic();
    }

    public boolean hasAppCard() { return app != null && app.isComplete(); }

    // Metadata is a ';'-separated list of "KEY*value" entries; TRAIT holds "name:value" pairs separated by ','
    public void parseMetadata() {
        // Example: "TITLE*Great;STAR*4;STAR*5;TRAIT*speed:fast,size" sets title "Great",
        // starRating "4", starRatingExtra "5" and traits "speed:fast,size". Fields with no entry
        // keep their earlier values, since nothing is reset first.
        String[] parts = TextUtils.split(this.metadata, ";");
        for (String s : parts) {
            if (s.startsWith("TITLE")) {
                // Entries are matched by prefix, and each matched entry must contain '*' because
                // element 1 of the split is read directly; an entry of just "TITLE" throws
                // ArrayIndexOutOfBoundsException.
                title = TextUtils.split(s, "\\*")[1];
            }
            // The first STAR entry fills starRating; each further STAR entry overwrites
            // starRatingExtra, so with three STAR entries the extra holds the third.
            if (s.startsWith("STAR") && starRating != null && starRating.length() == 0) {
                starRating = TextUtils.split(s, "\\*")[1];
            } else if (s.startsWith("STAR") && starRating != null && starRating.length() > 0) {
                starRatingExtra = TextUtils.split(s, "\\*")[1];
            }

            if (s.startsWith("TEXT")) {
                text = TextUtils.split(s, "\\*")[1];
            }

            if (s.startsWith("TRAIT")) {
                traits = TextUtils.split(s, "\\*")[1];
            }
        }

        // From "speed:fast,size" only "speed:fast" has exactly two parts, so traitNames is [speed]
        // and traitValues is [fast]; "size" and "a:b:c" are skipped. An empty traits string splits
        // into no pairs and leaves both lists empty.
        String[] traitPairs = TextUtils.split(traits, ",");
        // Both lists are recreated on each call rather than appended to.
        traitNames = new ArrayList<String>();
        traitValues = new ArrayList<String>();
        for(String s : traitPairs) {
            if(TextUtils.split(s, ":").length == 2) {
                traitNames.add(TextUtils.split(s, ":")[0]);
                traitValues.add(TextUtils.split(s, ":")[1]);
            }
        }
    }

    public Long getFeedItemId() {
        return feedItemId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    /**
     * Returns null for null or empty JSON and for any exception, which is logged; callers must
     * handle null.
     */
    public static RecoResult fetchFeed(Context context, JSONObject feedJson) {
        try {
            if (feedJson != null && feedJson.length() > 0) {
                // These side effects run before the result is built: the server time is stored,
                // notificationCount is replaced when the key exists, and A/B tests are applied.
                // They stay in effect even if item parsing later throws.
                storeServerTimestamp(context, feedJson);
                if (feedJson.has("numberNotification")) {
                    notificationCount = feedJson.getInt("numberNotification");
                }

                AbTestManager abTestManager = new AbTestManager();
                abTestManager.applyAbTests(context, feedJson);

                RecoResult result = new RecoResult();
                // applyOverrides returns the flag map that readBooleanFlag reads; fetchlytics
                // counts as true when absent.
                Map<String,String> flags = result.applyOverrides(context, feedJson);
                result.fresh = readBooleanFlag(flags, "fetchlytics", true);
                result.feedItems = parseItems(context, feedJson, "apps");
                result.pageSize = getPageSize(feedJson);
                result.setMoreItems(RecoResult.parseHasMoreItems(feedJson));
                result.setNumberOfFollowedSearches(RecoResult.parseNumberOfFollowedSearches(feedJson));
                return result;
            }
        } catch (Exception e) {
            Log.e("bam", "getFeed() error", e);
        }
        return null;
    }

    /**
     * shortTimeout picks requestApiShortTimeout over requestApi. Beyond fetchFeed's steps, the
     * result's hidden flag reports whether the response came from cache.
     */
    public static RecoResult fetchFeedWithRequest(Context context, StatusListener callback, boolean shortTimeout, String[] params) {
        ApiResponse response;
        try {
            if (shortTimeout) {
                response = BestAppsApi.requestApiShortTimeout("/api/json/feed", false, context, (Object[]) params);
            } else {
                response = BestAppsApi.requestApi("/api/json/feed", context, (Object[]) params);
            }
            if (callback != null) {
                // Progress moves up by 10 right after the request returns, e.g. 30 becomes 40,
                // even when the body later turns out empty.
                callback.onProgress(callback.getProgress() + 10);
            }
            JSONObject feedJson = response.getJson();
            if (feedJson != null && feedJson.length() > 0) {
                storeServerTimestamp(context, feedJson);
                if (feedJson.has("numberNotification")) {
                    notificationCount = feedJson.getInt("numberNotification");
                }

                AbTestManager abTestManager = new AbTestManager();
                abTestManager.applyAbTests(context, feedJson);

                RecoResult result = new RecoResult();
                Map<String,String> flags = result.applyOverrides(context, feedJson);
                result.fresh = readBooleanFlag(flags, "fetchlytics", true);
                result.feedItems = parseItems(context, feedJson, "apps");
                result.pageSize = getPageSize(feedJson);
                result.setMoreItems(RecoResult.parseHasMoreItems(feedJson));
                result.setNumberOfFollowedSearches(RecoResult.parseNumberOfFollowedSearches(feedJson));
                result.hidden = response.fromCache;
                return result;
            }
        } catch (Exception e) {
            Log.e("bam", "getFeed() error", e);
        }
        return null;
    }

    /**
     * Returns def when flags is null or lacks key; otherwise true unless the value is null or
     * "false" in any case, so "FALSE" gives false while "0" or "no" give true.
     */
    public static boolean readBooleanFlag(Map<String,String> flags, String key, boolean def) {
        boolean mode = def;
        if (flags != null) {
            if (flags.containsKey(key)) {
                String sFetchlytics = flags.get(key);
                mode = sFetchlytics != null && !sFetchlytics.equalsIgnoreCase("false");
            }
        }
        return mode;
    }

    /**
     * Stores the server time together with the local time it was received. apply updates the
     * in-memory preferences at once, so updateInstallStats sees both new values.
     */
    public static void storeServerTimestamp(Context context, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("serverTs")) {
            Long serverTs = jsonObject.getLong("serverTs");
            if (serverTs != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("install.serverTs", serverTs);
                editor.putLong("install.serverTsLocalTs", System.currentTimeMillis());
                editor.apply();
                BestAppsApi.updateInstallStats(sharedPreferences);
            }
        }
    }

    /**
     * A missing pageSize yields 0.
     */
    public static int getPageSize(JSONObject jsonObject) throws JSONException {
        return jsonObject.has("pageSize") ? jsonObject.getInt("pageSize") : 0;
    }

    /**
     * Returns an empty list when category or its items array is missing. Items whose app package
     * is already installed on the device are dropped and logged; items without an app are kept.
     */
    public static ArrayList<FeedItem> parseItems(Context context, JSONObject feedJson, String category) throws JSONException {
        ArrayList<FeedItem> items = new ArrayList<>();
        FeedItem item;
        if (feedJson.has(category)) {
            JSONObject json = feedJson.getJSONObject(category);
            if (json.has("items")) {
                JSONArray feedItems = json.getJSONArray("items");
                int len = feedItems.length();
                for (int i = 0; i < len; i++) {
                    // A JSONException from parseItem ends the whole parse and propagates, rather
                    // than skipping the one item.
                    item = parseItem(feedItems.getJSONObject(i));
                    if(item.getApp() != null) {
                        if(!PackageHelper.isPackageInstalled(context, item.getApp().getPackageName())) {
                            items.add(item);
                        } else {
                            Log.d("Facer", "Not showing [" + item.getApp().getPackageName() + "] in your feed, you already have it");
                        }
                    } else {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Copies each known key only when present, so absent keys keep the defaults: itemType 0,
     * timestamp 0, strings null. A present key that the getters cannot convert to the wanted type
     * throws JSONException.
     */
    public static FeedItem parseItem(JSONObject feedItem) throws JSONException {
        FeedItem item = new FeedItem();
        item.setApp(App.parseApp(feedItem));
        if (feedItem.has("reasonTitle")) {
            item.reasonTitle = feedItem.getString("reasonTitle");
        }

        if (feedItem.has("reasonText")) {
            // Goes through setMetadata so the reason text is also parsed into title, stars, text
            // and traits.
            item.setMetadata(feedItem.getString("reasonText"));
        }

        if(feedItem.has("image")) {
            item.setImage(feedItem.getString("image"));
        }

        if(feedItem.has("btnUrl")) {
            item.setBtnUrl(feedItem.getString("btnUrl"));
        }

        if (feedItem.has("btnText")) {
            item.setBtnText(feedItem.getString("btnText"));
        }
        if (feedItem.has("cardUrl")) {
            item.setCardUrl(feedItem.getString("cardUrl"));
        }
        if (feedItem.has("internalDescription")) {
            item.setInternalDescription(feedItem.getString("internalDescription"));
        }
        if (feedItem.has("editorsRating")) {
            item.setEditorsRating(feedItem.getInt("editorsRating"));
        }

        if(feedItem.has("firstTitle")) {
            item.firstTitle = feedItem.getString("firstTitle");
        }

        if (feedItem.has("playlistName")) {
            item.playlistName = feedItem.getString("playlistName");
        }

        if (feedItem.has("playlistId")) {
            item.playlistId = feedItem.getLong("playlistId");
        }

        if (feedItem.has("sourceId")) {
            item.sourceId = feedItem.getLong("sourceId");
        }

        if (feedItem.has("playlistType")) {
            item.playlistType = feedItem.getString("playlistType");
        }

        if (feedItem.has("feedItemType")) {
            item.itemType = feedItem.getInt("feedItemType");
        }

        if (feedItem.has("feedItemId")) {
            item.feedItemId = feedItem.getLong("feedItemId");
        }

        if (feedItem.has("feedDate")) {
            // feedDate is read as epoch milliseconds.
            item.date = new Date(feedItem.getLong("feedDate"));
        }

        // Turns a relative age into an absolute time at parse time, e.g. 3600000 becomes now minus
        // one hour.
        if (feedItem.has("feedMillisAgo")) {
            long millisAgo = feedItem.getLong("feedMillisAgo");
            item.timestamp = System.currentTimeMillis() - millisAgo;
        }

        if (feedItem.has("new")) {
            item.isNew = feedItem.getBoolean("new");
        }

        if (feedItem.has("notification")) {
            item.notification = feedItem.getBoolean("notification");
        }

        if (feedItem.has("feedUp")) {
            item.feedUp = feedItem.getBoolean("feedUp");
        } else {
            item.feedUp = false;
        }

        if (feedItem.has("feedDown")) {
            item.feedDown = feedItem.getBoolean("feedDown");
        } else {
            item.feedDown = false;
        }

        return item;
    }

    /**
     * Returns 0 when the JSON is null, empty, lacks newNotifItems, or reading it fails.
     */
    public static int getNewNotifCount(JSONObject items) {
        int newNotifCount = 0;
        try {
            if (items != null && items.length() > 0) {
                if (items.has("newNotifItems")){
                    newNotifCount = items.getInt("newNotifItems");
                }
            }
        } catch (Exception e) {
            Log.e("bam", "getFeed() error", e);
        }
        return newNotifCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Type: ");
        // Any code outside 0 to 6, including the 10 set by createEducationItem, prints UNKNOWN.
        switch (itemType) {
            case 0:
                sb.append("ITEM_TYPE_APP");
                if (app != null) {
                    sb.append(" pname: ").append(app.getPackageName());
                }
                break;
            case 1:
                sb.append("ITEM_TYPE_MSG");
                break;
            case 2:
                sb.append("ITEM_TYPE_PIC");
                break;
            case 3:
                sb.append("ITEM_TYPE_VIDEO");
                break;
            case 4:
                sb.append("ITEM_TYPE_APP_ADS");
                break;
            case 5:
                sb.append("ITEM_TYPE_EDUCATION");
                break;
            case 6:
                sb.append("ITEM_TYPE_APP_MSG");
                if(app != null) {
                    sb.append(" pname: ").append(app.getPackageName());
                }
                break;
            default:
                sb.append("UNKNOWN");
        }
        sb.append(" SourceType: ").append(playlistType);

        return sb.toString();
    }

    /**
     * Builds a local item with no app, itemType 10 and playlistType "EDUCATION"; nothing here
     * reads from JSON.
     */
    public static FeedItem createEducationItem()
    {
        FeedItem item = new FeedItem();
        item.itemType = 10;
        item.playlistType = "EDUCATION";
        return item;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. Nullable Longs use
        // writeValue, and date uses -1 as its null marker, so a Date whose time is exactly -1
        // reads back as null.
        dest.writeValue(id);
        dest.writeInt(itemType);
        dest.writeValue(groupId);
        dest.writeValue(parentId);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeFloat(rating);
        dest.writeValue(sourceId);
        dest.writeByte(notification ? (byte) 1 : (byte) 0);
        dest.writeByte(sticky ? (byte) 1 : (byte) 0);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(dismissed ? (byte) 1 : (byte) 0);
        dest.writeByte(feedUp ? (byte) 1 : (byte) 0);
        dest.writeByte(feedDown ? (byte) 1 : (byte) 0);
        dest.writeInt(position);
        dest.writeString(firstTitle);
        dest.writeString(reasonTitle);
        // Both the raw metadata and its parsed fields are written, so a restored item needs no
        // reparse.
        dest.writeString(metadata);
        dest.writeString(btnText);
        dest.writeString(image);
        dest.writeString(btnUrl);
        dest.writeString(cardUrl);
        dest.writeByte(seen ? (byte) 1 : (byte) 0);
        dest.writeInt(sortOrder);
        dest.writeString(internalDescription);
        dest.writeInt(editorsRating);
        dest.writeValue(feedItemId);
        dest.writeString(playlistType);
        dest.writeString(playlistName);
        dest.writeValue(playlistId);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (isNew ? 1 : 0));
        // Child items nest recursively through writeParcelable, and null children come back as
        // null.
        dest.writeParcelable(primaryItem, flags);
        dest.writeParcelable(secondaryItem, flags);
        dest.writeParcelable(tertiaryItem, flags);
        dest.writeString(label);
        dest.writeParcelable(app, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(starRating);
        dest.writeString(starRatingExtra);
        dest.writeString(traits);
        // The casts hold for the ArrayLists that parseMetadata creates; the lists are null when
        // metadata was never parsed.
        dest.writeSerializable((Serializable) traitNames);
        dest.writeSerializable((Serializable) traitValues);
    }

    private FeedItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        itemType = in.readInt();
        groupId = (Long) in.readValue(Long.class.getClassLoader());
        parentId = (Long) in.readValue(Long.class.getClassLoader());
        long tmpDate = in.readLong();
        date = tmpDate == -1 ? null : new Date(tmpDate);
        rating = in.readFloat();
        sourceId = (Long) in.readValue(Long.class.getClassLoader());
        notification = in.readByte() != 0;
        sticky = in.readByte() != 0;
        hidden = in.readByte() != 0;
        pinned = in.readByte() != 0;
        dismissed = in.readByte() != 0;
        feedUp = in.readByte() != 0;
        feedDown = in.readByte() != 0;
        position = in.readInt();
        firstTitle = in.readString();
        reasonTitle = in.readString();
        metadata = in.readString();
        btnText = in.readString();
        image = in.readString();
        btnUrl = in.readString();
        cardUrl = in.readString();
        seen = in.readByte() != 0;
        sortOrder = in.readInt();
        internalDescription = in.readString();
        editorsRating = in.readInt();
        feedItemId = (Long) in.readValue(Long.class.getClassLoader());
        playlistType = in.readString();
        playlistName = in.readString();
        playlistId = (Long) in.readValue(Long.class.getClassLoader());
        timestamp = in.readLong();
        isNew = (in.readByte() != 0);
        primaryItem = in.readParcelable(FeedItem.class.getClassLoader());
        secondaryItem = in.readParcelable(FeedItem.class.getClassLoader());
        tertiaryItem = in.readParcelable(FeedItem.class.getClassLoader());
        label = in.readString();
        app = in.readParcelable(App.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        starRating = in.readString();
        starRatingExtra = in.readString();
        traits = in.readString();
        // The unchecked casts mirror the Serializable writes in writeToParcel.
        traitNames = (List<String>) in.readSerializable();
        traitValues = (List<String>) in.readSerializable();
    }

    /**
     * True only with a session whose image is non-null; an item restored from a parcel always
     * returns false, because the Parcel constructor never sets session.
     */
    public boolean hasLoader() {
        return session != null && session.image != null;
    }
}
