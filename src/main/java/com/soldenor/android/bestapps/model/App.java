/*
 * Holds one application's listing data and moves it between three forms: server JSON, Android
 * parcels, and a small JSON snapshot in the default shared preferences. Lists come in through
 * parseAppList, which hands each element to parseApp, and parseApp fills only the fields whose
 * keys are present. The private parcel constructor and writeToParcel read and write every
 * parcelled field in one fixed sequence, so the two must change together. toJson and
 * saveToPreferences persist eight display fields, and loadFromPreferences and parseJson restore
 * them into an otherwise empty App. Identity in equals and hashCode rests on packageName alone,
 * and installState caches the result of the first isInstalled call.
 */
package com.soldenor.android.bestapps.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PackageHelper;
import unnamed.PreferenceHelper;
import unnamed.AppParcelCreator;
import unnamed.InstalledApp;
import unnamed.ExternalLinkParcelCreator;
import unnamed.SelectedStringParcelCreator;

/**
 * Represents an application.
 * Key field: packageName.
 */
public class App implements Parcelable {
    /**
     * Filled from the JSON key "id". Written with writeValue, so a null Long survives a parcel
     * round trip instead of becoming 0.
     */
    public Long databaseId;
    /**
     * Nullable like databaseId and parcelled the same way, and filled from the JSON key
     * "notificationId".
     */
    public Long notificationId;
    /**
     * No parser shown sets this. It travels through parcels as a raw byte array, and a null array
     * is preserved.
     */
    public byte[] payload;

    /** Application identifier. */
    public String appId;
    /** Application package name. */
    public String packageName;
    /** Application title. */
    public String title;
    /** Application subtitle. */
    public String subtitle;

    /** Application description. */
    public String description;
    /** Application market category. */
    public String marketCategory;
    /** Text string of approximate download count. */
    public String downloadCountText;
    /** Numeric approximate download count. */
    public int downloadCount;
    /** Application version. */
    public String version;
    /** Application version code. */
    public String versionCode;
    /** Name of creator. */
    public String creator;
    /** Creator identifier. */
    public String creatorId;
    /** Application type. */
    public String appType;
    /** Application rating. */
    public double rating;
    /** Number of rating votes. */
    public int ratingCount;
    /** Application price. */
    public String price;
    /** Application price currency, e.g. 'USD'. */
    public String priceCurrency;
    /** Application price in micros. */
    public int priceMicros;
    /** Market identifier. */
    public String market = "android-market";
    /** Application's official home page. */
    public String officialUrl;
    /** Click URL. */
    public String clickUrl;
    /** Click redirect URL. */
    public String clickRedirectUrl;

    /** Whether call intent should be used. */
    public boolean callIntent;
    /**
     * Nullable and parcelled with writeValue. None of the JSON readers shown set it.
     */
    public Long callId;
    /** Should use Flurry analytics. */
    public boolean checkFlurry = false;
    /** Application icon URL. */
    public String iconUrl;

    /** Internal description. */
    public String internalDescription;
    /** Application review icon image URL. */
    public String reviewIcon;
    /** Editor's rating. */
    public String editorsRating;
    /** Internal review. */
    public String internalReview;
    /** Application keywords. */
    public String keywords;
    /** Link comment. */
    public String linkComment;
    /** Screenshot URL. */
    public String screenshot;
    /** List of screenshot URLs. */
    public List<String> screenshots;
    /** Size, text version, e.g. "3.7 MB". */
    public String size;
    /** Last update timestamp. */
    public long updateTime;
    /**
     * upVotes, downVotes, spamCount, rank and topMessage come from the dotted keys "comm.up",
     * "comm.down", "comm.spam", "comm.rank" and "comm.top". Each stays 0 or null when its key is
     * absent.
     */
    public int upVotes;
    public int downVotes;
    public int spamCount;
    public String topMessage;
    public int rank;
    /** List of user messages. */
    public List<Message> messages;
    /** List of user reviews. */
    public List<Review> reviews;
    /** List of related apps for this application. */
    public List<App> relatedApps;
    /** Whether the application is on the wish list. */
    public boolean wish;
    /** Whether user has marked this application as a favorite. */
    public boolean favorite;
    /** Whether the application is starred. */
    public boolean starred;
    /**
     * Read from the all-lowercase key "minsdk", not "minSdk".
     */
    public int minSdk;
    /** Application status. */
    public int status;
    /** Notification enabled flag. */
    public int notificationEnabled;
    /** Notification title. */
    public String notificationTitle;
    /** Notification timestamp. */
    public long notificationTimestamp;
    /** Application modified time. */
    public long modifiedTime;
    /** Is this app Editors Choice? */
    public boolean editorsChoice = false;
    /**
     * parseApp never sets this. It is only restored from the "app.mainActivity" key by parseJson,
     * and it is one of the eight fields toJson persists.
     */
    public String mainActivity;
    /**
     * Written with writeParcelable using flags 0 and read back with the ResolveInfo class loader.
     * Null is allowed.
     */
    public ResolveInfo resolveInfo;
    /** Is it sponsored app? */
    public boolean sponsored;
    /**
     * Only carried through parcels here. No JSON path sets it.
     */
    public int position;
    public boolean trackMarket;
    /**
     * reasonId is only parcelled. The reasonApp* fields come from the nested "reasonApp" object
     * and the reasonNode* fields from the nested "reasonNode" object. Every Long here is nullable
     * and uses writeValue.
     */
    public Long reasonId;
    public Long reasonAppId;
    public String reasonAppPackageName;
    public String reasonAppTitle;
    public String reasonAppIconUrl;
    public String reasonText;
    public Long reasonNodeId;
    public String reasonNodeName;
    public String reasonNodeDescription;
    public Long reasonNodeParentId;
    public Long reasonNodeCreationTs;

    /** Playlist id */
    public String playlistId;

    /** Tracking URI. */
    public String trackingUri;

    /** Tracking id. */
    public String trackingId;

    /** Type of link. */
    public String linkTag;
    /** Ad code */
    public String linkAd;
    /** Snippet */
    public String linkSnippet;

    /** Is it Explicit Activity */
    public boolean explicitActivity;
    /** Item Activity */
    public String itemActivity;
    /**
     * itemActivityData and itemActivityExtraString are filled from keys of the same names and
     * exposed through their getters.
     */
    public String itemActivityData;
    public String itemActivityExtraString;

    /**
     * Copied as-is from the "visitorCountString" key. It is only a display string and is never
     * parsed as a number.
     */
    public String visitorCountString;

    /**
     * Raw comma-space separated list from the server. parseApp derives selectedStrings from it at
     * the moment it is read, so assigning this field later does not refresh selectedStrings.
     */
    public String traitsRelevancy;
    /**
     * Null unless "traitsRelevancy" was present. Each entry may carry a wildcard flag, from a
     * trailing asterisk in the raw list.
     */
    public SelectedString[] selectedStrings;
    public int traitsMatch;
    public boolean showRating;

    /**
     * Changes only from false to true inside markPromptShown, and is carried through parcels.
     */
    public boolean promptShown;

    /**
     * usage and widgetOrder belong to the persisted preference snapshot, under "app.usage" and
     * "app.widgetorder". Both default to 0 when absent.
     */
    public int usage = 0;
    public int widgetOrder = 0; 
    /**
     * Package-private. Built from the "parents" array, and left null when that array is empty. It
     * is the third item in the parcel, after the two ids.
     */
    List<Node> parents;

    /**
     * One token from traitsRelevancy, with the trailing "*" removed from text and recorded in
     * wildcard instead.
     */
    public static class SelectedString implements Parcelable {
        public String text;
        public boolean wildcard = false;

        public static final Parcelable.Creator<SelectedString> CREATOR = new SelectedStringParcelCreator();

        /**
         * Delegates to the private constructor. The creator argument is not used.
         */
        public SelectedString(Parcel in, AppParcelCreator creator) {
            this(in);
        }
        
        /**
         * Reads text and then a single byte, the same order writeToParcel uses, so the two must
         * stay aligned.
         */
        private SelectedString(Parcel in) {
            this.text = in.readString();
            // Any non-zero byte reads as true. writeToParcel only ever writes 0 or 1.
            this.wildcard = in.readByte() != 0;
        }
        
        /**
         * Used by toSelectedStrings, which sets text and wildcard directly afterwards.
         */
        public SelectedString() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags apply.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            // A boolean is encoded as a byte, 1 for true and 0 for false, because the parcel is
            // built from plain bytes here.
            dest.writeByte((byte) (this.wildcard ? 1 : 0));
        }
    }

    /**
     * hits and impressions are parcelled. pageNumber and pageIndex are not written to the parcel,
     * so they come back as 0 after a round trip.
     */
    public int hits;
    public int impressions;
    /** Page of the search results this app came on, and its place within that page. */
    public int pageNumber;
    public int pageIndex;

    /**
     * A named outbound link, parcelled as two strings: name first, then url.
     */
    public static class ExternalLink implements Parcelable {
        /** External link name. */
        public String name;
        /** External link URI. */
        public String url;

        public static final Parcelable.Creator<ExternalLink> CREATOR = new ExternalLinkParcelCreator();

        /**
         * Delegates to the private constructor. The creator argument is not used.
         */
        public ExternalLink(Parcel in, AppParcelCreator creator) {
            this(in);
        }

        /**
         * Must read name then url, mirroring writeToParcel below.
         */
        private ExternalLink(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        /**
         * Used by parseExternalLink, which leaves name or url null when the key is missing.
         */
        public ExternalLink() {
        }

        @Override
        public int describeContents() {
            // Plain string content only, so there are no special flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the private constructor reads them.
            dest.writeString(name);
            dest.writeString(url);
        }
    }

    /**
     * Built by parseApp from "externalLinks". Null links are skipped there, and the field stays
     * null when the key is absent.
     */
    public List<ExternalLink> externalLinks;

    /**
     * Carried through parcels as its underlying Bitmap. This works only when it is a
     * BitmapDrawable, because writeToParcel casts to that type.
     */
    public transient Drawable iconDrawable;
    /**
     * -1 means not yet checked, 1 installed and 0 not installed. isInstalled fills it lazily, and
     * it travels through parcels so the check is not repeated.
     */
    int installState = -1;

    /**
     * The AppParcelCreator instance that rebuilds App objects, and that relatedApps uses
     * recursively.
     */
    public static final Parcelable.Creator<App> CREATOR = new AppParcelCreator();

    /**
     * Delegates to the private reader. The creator argument is not used.
     */
    public App(Parcel in, AppParcelCreator creator) {
        this(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on one side only shifts every later read and silently corrupts the
     * object.
     */
    private App(Parcel in) {
        databaseId = (Long) in.readValue(Long.class.getClassLoader());
        notificationId = (Long) in.readValue(Long.class.getClassLoader());
        // parents comes before appId here because writeToParcel writes it third.
        parents = in.createTypedArrayList(Node.CREATOR);
        appId = in.readString();
        payload = in.createByteArray();
        packageName = in.readString();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        marketCategory = in.readString();
        downloadCountText = in.readString();
        downloadCount = in.readInt();
        version = in.readString();
        versionCode = in.readString();
        creator = in.readString();
        creatorId = in.readString();
        appType = in.readString();
        rating = in.readDouble();
        ratingCount = in.readInt();
        price = in.readString();
        priceCurrency = in.readString();
        priceMicros = in.readInt();
        market = in.readString();
        officialUrl = in.readString();
        clickUrl = in.readString();
        clickRedirectUrl = in.readString();
        callIntent = in.readByte() != 0;
        callId = (Long) in.readValue(Long.class.getClassLoader());
        checkFlurry = in.readByte() != 0;
        iconUrl = in.readString();
        internalDescription = in.readString();
        reviewIcon = in.readString();
        editorsRating = in.readString();
        internalReview = in.readString();
        keywords = in.readString();
        linkComment = in.readString();
        screenshot = in.readString();
        // Read back as a Serializable. writeToParcel casts the list to Serializable, which the
        // ArrayList built by parseApp satisfies.
        screenshots = (List<String>) in.readSerializable();
        size = in.readString();
        updateTime = in.readLong();
        upVotes = in.readInt();
        downVotes = in.readInt();
        spamCount = in.readInt();
        topMessage = in.readString();
        rank = in.readInt();
        messages = in.createTypedArrayList(Message.CREATOR);
        reviews = in.createTypedArrayList(Review.CREATOR);
        // Related apps are decoded recursively with this same creator, so each nested App costs a
        // full parcel of its own.
        relatedApps = in.createTypedArrayList(App.CREATOR);
        wish = in.readByte() != 0;
        favorite = in.readByte() != 0;
        starred = in.readByte() != 0;
        minSdk = in.readInt();
        status = in.readInt();
        notificationEnabled = in.readInt();
        notificationTitle = in.readString();
        notificationTimestamp = in.readLong();
        modifiedTime = in.readLong();
        editorsChoice = in.readByte() != 0;
        mainActivity = in.readString();
        // Read with ResolveInfo's class loader, so the parcelled type can be resolved.
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        sponsored = in.readByte() != 0;
        position = in.readInt();
        trackMarket = in.readByte() != 0;
        reasonId = (Long) in.readValue(Long.class.getClassLoader());
        reasonAppId = (Long) in.readValue(Long.class.getClassLoader());
        reasonAppPackageName = in.readString();
        reasonAppTitle = in.readString();
        reasonAppIconUrl = in.readString();
        reasonText = in.readString();
        reasonNodeId = (Long) in.readValue(Long.class.getClassLoader());
        reasonNodeName = in.readString();
        reasonNodeDescription = in.readString();
        reasonNodeParentId = (Long) in.readValue(Long.class.getClassLoader());
        reasonNodeCreationTs = (Long) in.readValue(Long.class.getClassLoader());
        trackingUri = in.readString();
        playlistId = in.readString();
        trackingId = in.readString();
        linkTag = in.readString();
        linkAd = in.readString();
        linkSnippet = in.readString();
        explicitActivity = in.readByte() != 0;
        itemActivity = in.readString();
        itemActivityData = in.readString();
        itemActivityExtraString = in.readString();
        visitorCountString = in.readString();
        traitsRelevancy = in.readString();
        // The array length is stored in the parcel. A null array written by writeTypedArray reads
        // back as null.
        selectedStrings = in.createTypedArray(SelectedString.CREATOR);
        traitsMatch = in.readInt();
        showRating = in.readByte() != 0;
        promptShown = in.readByte() != 0;
        hits = in.readInt();
        impressions = in.readInt();
        externalLinks = in.createTypedArrayList(App.ExternalLink.CREATOR);
        // The icon travels as a Bitmap and is wrapped in a new BitmapDrawable here. A null written
        // for a missing icon gives a null drawable.
        Bitmap iconBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        if(iconBitmap != null){
            // This uses the BitmapDrawable constructor that takes no Resources, so density scaling
            // from the original drawable is not restored.
            this.iconDrawable = new BitmapDrawable(iconBitmap);
        } else {
            this.iconDrawable = null;
        }
        usage = in.readInt();
        widgetOrder = in.readInt();
        
        // Restoring the cached state means an App that has already been checked does not query the
        // package manager again after parcelling.
        installState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must match a read in the private constructor, in the same position and
        // with the same method pair (writeValue/readValue, writeString/readString, and so on).
        dest.writeValue(databaseId);
        dest.writeValue(notificationId);
        // writeTypedList writes a marker for null, so a null parents list is restored as null.
        dest.writeTypedList(parents);
        dest.writeString(appId);
        dest.writeByteArray(payload);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(marketCategory);
        dest.writeString(downloadCountText);
        dest.writeInt(downloadCount);
        dest.writeString(version);
        dest.writeString(versionCode);
        dest.writeString(creator);
        dest.writeString(creatorId);
        dest.writeString(appType);
        dest.writeDouble(rating);
        dest.writeInt(ratingCount);
        dest.writeString(price);
        dest.writeString(priceCurrency);
        dest.writeInt(priceMicros);
        dest.writeString(market);
        dest.writeString(officialUrl);
        dest.writeString(clickUrl);
        dest.writeString(clickRedirectUrl);
        dest.writeByte((byte) (callIntent ? 1 : 0));
        dest.writeValue(callId);
        dest.writeByte((byte) (checkFlurry ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(internalDescription);
        dest.writeString(reviewIcon);
        dest.writeString(editorsRating);
        dest.writeString(internalReview);
        dest.writeString(keywords);
        dest.writeString(linkComment);
        dest.writeString(screenshot);
        // Throws ClassCastException if screenshots holds a List implementation that is not
        // Serializable. parseApp always assigns an ArrayList.
        dest.writeSerializable((Serializable) screenshots);
        dest.writeString(size);
        dest.writeLong(updateTime);
        dest.writeInt(upVotes);
        dest.writeInt(downVotes);
        dest.writeInt(spamCount);
        dest.writeString(topMessage);
        dest.writeInt(rank);
        dest.writeTypedList(messages);
        dest.writeTypedList(reviews);
        dest.writeTypedList(relatedApps);
        dest.writeByte((byte) (wish ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeInt(minSdk);
        dest.writeInt(status);
        dest.writeInt(notificationEnabled);
        dest.writeString(notificationTitle);
        dest.writeLong(notificationTimestamp);
        dest.writeLong(modifiedTime);
        dest.writeByte((byte) (editorsChoice ? 1 : 0));
        dest.writeString(mainActivity);
        dest.writeParcelable(resolveInfo, 0);
        dest.writeByte((byte) (sponsored ? 1 : 0));
        dest.writeInt(position);
        dest.writeByte((byte) (trackMarket ? 1 : 0));
        dest.writeValue(reasonId);
        dest.writeValue(reasonAppId);
        dest.writeString(reasonAppPackageName);
        dest.writeString(reasonAppTitle);
        dest.writeString(reasonAppIconUrl);
        dest.writeString(reasonText);
        dest.writeValue(reasonNodeId);
        dest.writeString(reasonNodeName);
        dest.writeString(reasonNodeDescription);
        dest.writeValue(reasonNodeParentId);
        dest.writeValue(reasonNodeCreationTs);
        dest.writeString(trackingUri);
        dest.writeString(playlistId);
        dest.writeString(trackingId);
        dest.writeString(linkTag);
        dest.writeString(linkAd);
        dest.writeString(linkSnippet);
        dest.writeByte((byte) (explicitActivity ? 1 : 0));
        dest.writeString(itemActivity);
        dest.writeString(itemActivityData);
        dest.writeString(itemActivityExtraString);
        dest.writeString(visitorCountString);
        dest.writeString(traitsRelevancy);
        // The flags passed in are forwarded to each SelectedString. Its writeToParcel ignores
        // them.
        dest.writeTypedArray(selectedStrings, flags);
        dest.writeInt(traitsMatch);
        dest.writeByte((byte) (showRating ? 1 : 0));
        dest.writeByte((byte) (promptShown ? 1 : 0));
        dest.writeInt(hits);
        dest.writeInt(impressions);
        dest.writeTypedList(externalLinks);
        // The cast assumes a BitmapDrawable. Any other Drawable type assigned to iconDrawable
        // makes parcelling throw ClassCastException.
        if(iconDrawable != null){
            dest.writeParcelable(((BitmapDrawable)iconDrawable).getBitmap(), flags);
        }else{
            // A null is still written so that the reader's readParcelable stays aligned with the
            // following ints.
            dest.writeParcelable(null, flags);
        }
        dest.writeInt(usage);
        dest.writeInt(widgetOrder);
        // Last field in the parcel, matching the final read in the private constructor.
        dest.writeInt(installState);
    }

    /**
     * Leaves every field at its declared default. For example, market is "android-market",
     * installState is -1, and the lists are null.
     */
    public App() {
    }

    /**
     * The answer comes entirely from InstalledApp.isGooglePlayInstaller applied to subtitle.
     */
    public boolean hasSubtitle() {
        return InstalledApp.isGooglePlayInstaller(subtitle);
    }

    public boolean isFeatured() {
        // Both linkTag values "featured" and "sponsored" count as featured. Calling equals on the
        // literal makes a null linkTag return false rather than throw.
        return "featured".equals(linkTag) || "sponsored".equals(linkTag);
    }

    public boolean isOrganic() {
        // True only for the exact, case-sensitive linkTag "organic".
        return "organic".equals(linkTag);
    }

    /**
     * Returns -1 unless result is exactly the JSON text ["OK"]. On a match it returns 0 when
     * testLocaly is set and 1 otherwise. For example, "[ \"OK\" ]" with spaces gives -1, and
     * ["OK"] with testLocaly false gives 1.
     */
    public static Integer parseOkResult(final String result, final boolean testLocaly) {
        boolean isOk = false;
        if(result!=null && result.length()>0) {
            if("[\"OK\"]".equals(result)) {
                isOk = true;
            }
        }
        if(!isOk) {
            return -1;
        } else {
            return testLocaly ? 0 : 1;
        }
    }

    /**
     * Looks up json[nodes].items. If either level is missing, the result is an empty list rather
     * than null. A type mismatch, such as nodes not being an object, throws JSONException.
     */
    public static ArrayList<App> parseAppList(JSONObject json, String nodes) throws JSONException {
        ArrayList<App> apps = new ArrayList<App>();
        if(json.has(nodes)) {
            JSONObject nodesJson = json.getJSONObject(nodes);
            if(nodesJson.has("items")) {
                JSONArray itemsArray = nodesJson.getJSONArray("items");
                int itemsCount = itemsArray.length();
                for(int i=0;i<itemsCount;i++) {

                    // parseApp returns null for items without "packageName", and that null is
                    // still added, so callers must tolerate null entries.
                    App parsedApp = parseApp(itemsArray.getJSONObject(i));
                    apps.add(parsedApp);
                }
            }
        }
        return apps;
    }

    /**
     * Returns null when "packageName" is absent. Otherwise every other key is optional. A present
     * key with the wrong type makes the getter throw JSONException, and the partly filled App is
     * discarded.
     */
    public static App parseApp(JSONObject json) throws JSONException {
        App app = null;
        if (json.has("packageName")) {
            app = new App();

            app.setPackageName(json.getString("packageName"));

            // The server's "id" key becomes databaseId, not appId, which has its own "appId" key.
            if (json.has("id")) {
                app.setDatabaseId(json.getLong("id"));
            }
            if (json.has("notificationId")) {
                app.setNotificationId(json.getLong("notificationId"));
            }
            if (json.has("appId")) {
                app.setAppId(json.getString("appId"));
            }
            if (json.has("title")) {
                app.setTitle(json.getString("title"));
            }
            if (json.has("description")) {
                app.setDescription(json.getString("description"));
            }
            if (json.has("marketCategory")) {
                app.setMarketCategory(json.getString("marketCategory"));
            }
            if (json.has("downloadCountText")) {
                app.setDownloadCountText(json.getString("downloadCountText"));
            }
            if (json.has("downloadCount")) {
                app.setDownloadCount(json.getInt("downloadCount"));
            }
            if (json.has("version")) {
                app.setVersion(json.getString("version"));
            }
            if (json.has("versionCode")) {
                app.setVersionCode(json.getString("versionCode"));
            }
            if (json.has("creator")) {
                app.setCreator(json.getString("creator"));
            }
            if (json.has("creatorId")) {
                app.setCreatorId(json.getString("creatorId"));
            }
            if (json.has("appType")) {
                app.setAppType(json.getString("appType"));
            }
            if (json.has("rating")) {
                app.setRating(json.getDouble("rating"));
            }
            if (json.has("ratingCount")) {
                app.setRatingCount(json.getInt("ratingCount"));
            }
            if (json.has("price")) {
                app.setPrice(json.getString("price"));
            }
            if (json.has("priceCurrency")) {
                app.setPriceCurrency(json.getString("priceCurrency"));
            }
            if (json.has("priceMicros")) {
                app.setPriceMicros(json.getInt("priceMicros"));
            }
            if (json.has("officialUrl")) {
                app.setOfficialUrl(json.getString("officialUrl"));
            }
            if (json.has("iconUrl")) {
                app.setIconUrl(json.getString("iconUrl"));
            }
            if (json.has("internalDescription")) {
                app.setInternalDescription(json.getString("internalDescription"));
            }
            if (json.has("editorsRating")) {
                app.setEditorsRating(json.getString("editorsRating"));
            }
            if (json.has("reviewIcon")) {
                // Some fields below are assigned directly rather than through setters. The effect
                // is the same, because the setters only assign.
                app.reviewIcon = json.getString("reviewIcon");
            }
            if (json.has("internalReview")) {
                app.setInternalReview(json.getString("internalReview"));
            }
            if (json.has("keywords")) {
                app.setKeywords(json.getString("keywords"));
            }
            // Dotted names such as "link.comment" are literal flat keys, not paths into nested
            // objects.
            if (json.has("link.comment")) {
                app.linkComment = json.getString("link.comment");
            }
            if (json.has("screenshot")) {
                app.screenshot = json.getString("screenshot");
            }
            if (json.has("traitsRelevancy")) {
                app.traitsRelevancy = json.getString("traitsRelevancy");
                // The split uses exactly ", ". For example, "games, puzzle*" gives two entries:
                // "games", and "puzzle" with wildcard set. "games,puzzle" stays one token.
                app.selectedStrings = app.toSelectedStrings(TextUtils.split(app.traitsRelevancy, ", "));
            }
            if (json.has("starred")) {
                app.starred = json.getBoolean("starred");
            }
            if (json.has("traitsMatch")) {
                app.traitsMatch = json.getInt("traitsMatch");
            }
            if (json.has("checkFlurry")) {
                app.checkFlurry = json.getBoolean("checkFlurry");
            }
            if (json.has("screenshots")) {
                List<String> screenshots = new ArrayList<String>();
                JSONArray screenshotArray = json.getJSONArray("screenshots");
                for (int j = 0; j < screenshotArray.length(); j++) {
                    String s = screenshotArray.getString(j);
                    // Empty strings are dropped, so the list can be shorter than the JSON array,
                    // and index positions are not preserved.
                    if (s != null && s.length() > 0) {
                        screenshots.add(s);
                    }
                }
                app.screenshots = screenshots;
            }
            if (json.has("clickUrl")) {
                app.clickUrl = json.getString("clickUrl");
            }
            if (json.has("clickRedirectUrl")) {
                app.clickRedirectUrl = json.getString("clickRedirectUrl");
            }
            if (json.has("callIntent")) {
                app.callIntent = json.getBoolean("callIntent");
            }
            if (json.has("size")) {
                app.size = json.getString("size");
            }
            if (json.has("comm.up")) {
                app.upVotes = json.getInt("comm.up");
            }
            if (json.has("comm.down")) {
                app.downVotes = json.getInt("comm.down");
            }
            if (json.has("comm.spam")) {
                app.spamCount = json.getInt("comm.spam");
            }
            if (json.has("comm.rank")) {
                app.rank = json.getInt("comm.rank");
            }
            if (json.has("comm.top")) {
                app.topMessage = json.getString("comm.top");
            }
            if (json.has("parents")) {
                JSONArray parentsArray = json.getJSONArray("parents");
                // An empty array leaves parents null rather than an empty list.
                if (parentsArray != null && parentsArray.length() > 0) {
                    List<Node> parents = new ArrayList<Node>();
                    for (int j = 0; j < parentsArray.length(); j++) {
                        JSONObject parentObject = parentsArray.getJSONObject(j);
                        Node node = new Node();
                        // "id" and "name" are required on every parent. A missing one throws
                        // JSONException and aborts the whole parseApp call.
                        node.setId(parentObject.getLong("id"));
                        node.setName(parentObject.getString("name"));
                        if (parentObject.has("playlistId")) {
                            node.setPlaylistId(parentObject.getString("playlistId"));
                        }
                        if (parentObject.has("iconUrl")) {
                            node.setIconUrl(parentObject.getString("iconUrl"));
                        }
                        parents.add(node);
                    }
                    app.parents = parents;
                }
            }
            // JSON "isFavorite" and "isWish" map to the favorite and wish fields.
            if (json.has("isFavorite")) {
                app.favorite = json.getBoolean("isFavorite");
            }
            if (json.has("isWish")) {
                app.wish = json.getBoolean("isWish");
            }
            if (json.has("minsdk")) {
                app.minSdk = json.getInt("minsdk");
            }
            if (json.has("status")) {
                app.status = json.getInt("status");
            }
            if (json.has("notificationEnabled")) {
                app.notificationEnabled = json.getInt("notificationEnabled");
            }
            if (json.has("notificationTitle")) {
                app.notificationTitle = json.getString("notificationTitle");
                // The prefix test is case-sensitive. A title starting with "Editors" sets
                // editorsChoice, and nothing here ever clears it.
                if (app.notificationTitle.startsWith("Editors")) {
                    app.editorsChoice = true;
                }
            }
            if (json.has("notificationTs")) {
                app.notificationTimestamp = json.getLong("notificationTs");
            }
            if (json.has("sponsored")) {
                app.sponsored = json.getBoolean("sponsored");
            }
            if (json.has("trackMarket")) {
                app.trackMarket = json.getBoolean("trackMarket");
            }
            // Each nested key is optional. If "reasonApp" exists but is not an object,
            // getJSONObject throws.
            if (json.has("reasonApp")) {
                JSONObject reasonAppObject = json.getJSONObject("reasonApp");
                if (reasonAppObject.has("id")) {
                    app.reasonAppId = reasonAppObject.getLong("id");
                }
                if (reasonAppObject.has("packageName")) {
                    app.reasonAppPackageName = reasonAppObject.getString("packageName");
                }
                if (reasonAppObject.has("title")) {
                    app.reasonAppTitle = reasonAppObject.getString("title");
                }
                if (reasonAppObject.has("iconUrl")) {
                    app.reasonAppIconUrl = reasonAppObject.getString("iconUrl");
                }
            }
            // Same pattern as reasonApp. The ids and timestamp are read as longs into nullable
            // Long fields.
            if (json.has("reasonNode")) {
                JSONObject reasonNodeObject = json.getJSONObject("reasonNode");
                if (reasonNodeObject.has("id")) {
                    app.reasonNodeId = reasonNodeObject.getLong("id");
                }
                if (reasonNodeObject.has("name")) {
                    app.reasonNodeName = reasonNodeObject.getString("name");
                }
                if (reasonNodeObject.has("description")) {
                    app.reasonNodeDescription = reasonNodeObject.getString("description");
                }
                if (reasonNodeObject.has("parentId")) {
                    app.reasonNodeParentId = reasonNodeObject.getLong("parentId");
                }
                if (reasonNodeObject.has("creationTs")) {
                    app.reasonNodeCreationTs = reasonNodeObject.getLong("creationTs");
                }
            }
            if (json.has("trackingUri")) {
                app.trackingUri = json.getString("trackingUri");
            }
            if (json.has("reasonText")) {
                app.reasonText = json.getString("reasonText");
            }
            // Short keys "pl" and "tId" map to playlistId and trackingId.
            if(json.has("pl")) {
                app.playlistId = json.getString("pl");
            }
            if(json.has("tId")) {
                app.trackingId = json.getString("tId");
            }
            if(json.has("linkTag")) {
                app.linkTag = json.getString("linkTag");
            }
            if(json.has("link.ad")) {
                app.linkAd = json.getString("link.ad");
            }
            if(json.has("link.snippet")) {
                app.linkSnippet = json.getString("link.snippet");
            }
            if(json.has("isExplicitActivity")) {
                app.explicitActivity = json.getBoolean("isExplicitActivity");
            }
            if(json.has("itemActivity")){
                app.itemActivity = json.getString("itemActivity");
            }
            if(json.has("itemActivityData")){
                app.itemActivityData = json.getString("itemActivityData");
            }
            if(json.has("itemActivityExtraString")){
                app.itemActivityExtraString = json.getString("itemActivityExtraString");
            }
            if(json.has("visitorCountString")){
                app.visitorCountString = json.getString("visitorCountString");
            }
            if(json.has("showRating")){
                app.showRating = json.getBoolean("showRating");
            }
            if(json.has("externalLinks")) {
                List<ExternalLink> exLinkList = new ArrayList<ExternalLink>();
                JSONArray links = json.getJSONArray("externalLinks");
                // getJSONObject throws on a non-object element. parseExternalLink returns null
                // only for a null argument, so the null check is defensive.
                for(int i=0;i<links.length();i++) {
                    ExternalLink link = App.parseExternalLink(links.getJSONObject(i));
                    if(link != null) {
                        exLinkList.add(link);
                    }
                }
                app.externalLinks = exLinkList;
            }
        }
        return app;
    }

    /**
     * Returns null for null tokens. Otherwise it returns an array of the same length, with one
     * trailing "*" stripped and wildcard set. For example, "puzzle*" gives text "puzzle", and a
     * bare "*" gives empty text with wildcard true. An empty token array gives a zero-length
     * array.
     */
    private SelectedString[] toSelectedStrings(String[] tokens) {
        SelectedString[] strings = null;
        if(tokens != null) {
            strings = new SelectedString[tokens.length];
            int i = 0;
            for(String token : tokens) {
                SelectedString s = new SelectedString();
                if(token.endsWith("*")) {
                    s.text = TextUtils.substring(token, 0, token.length()-1);
                    s.wildcard = true;
                } else {
                    s.text = token;
                }
                strings[i++] = s;
            }
        }
        return strings;
    }

    /**
     * Returns null only for a null argument. Otherwise it returns a link whose name or url stays
     * null when the key is missing.
     */
    public static App.ExternalLink parseExternalLink(JSONObject json) throws JSONException {
        App.ExternalLink externalLink = null;
        if(json != null) {
            externalLink = new App.ExternalLink();
            if(json.has("name")) {
                externalLink.name = json.getString("name");
            }
            if(json.has("url")) {
                externalLink.url = json.getString("url");
            }
        }
        return externalLink;
    }

    /**
     * @return Whether both package name and title are set.
     */
    public boolean isComplete() {
        // A check on packageName and title only. Empty strings still count as set.
        return (packageName!=null && title!=null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        // object must be App at this point
        App test = (App) obj;
        return
                (packageName == test.packageName ||
                        (packageName != null && packageName.equals(test.packageName)));
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it depends only on packageName. The constant offset makes
        // a null package name hash to 35131.
        return (packageName == null ? 0 : packageName.hashCode()) + 35131;
    }

    public void setEditorsRating(String editorsRating) {
        this.editorsRating = editorsRating;
    }

    public void setInternalDescription(String internalDescription) {
        this.internalDescription = internalDescription;
    }

    public void setInternalReview(String internalReview) {
        this.internalReview = internalReview;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public boolean isInstalled(Context context) {
        // The package lookup runs only while installState is negative. After the first call the
        // cached answer is returned, so a later install or uninstall is not seen by this object.
        if(installState < 0) {
            installState = PackageHelper.isPackageInstalled(context, packageName) ? 1 : 0;
        }
        return installState == 1;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMarketCategory(String marketCategory) {
        this.marketCategory = marketCategory;
    }

    public void setDownloadCountText(String downloadCountText) {
        this.downloadCountText = downloadCountText;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public void setPriceMicros(int priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getItemActivityData() {
        return itemActivityData;
    }

    public String getItemActivityExtraString() {
        return itemActivityExtraString;
    }

    /**
     * Returns the value from before the call. The first call on a fresh App returns false and
     * marks it shown, and every later call returns true.
     */
    public boolean markPromptShown() {
        boolean promptShownWas = promptShown;
        if(!promptShown) {
            promptShown = true;
        }
        return promptShownWas;
    }

    public boolean hasScreenshot() {
        // Only the first screenshot is examined. A list whose first entry is empty counts as
        // having none, even if later entries are set.
        return screenshots!=null && !screenshots.isEmpty() && screenshots.get(0)!=null && !"".equals(screenshots.get(0));
    }
    
    @Override
    public String toString() {
        // May return null when no title was parsed.
        return title;
    }

    public void saveToPreferences(Context context, String prefId) {
        // The snapshot holds only the eight fields toJson writes. Reloading with
        // loadFromPreferences therefore gives an App missing everything else.
        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), prefId, this.toJson().toString());
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null fields are simply absent,
            // and parseJson then leaves them null.
            result.put("app.title", title);
            result.put("app.packageName", packageName);
            result.put("app.mainActivity", mainActivity);
            // put(double) throws JSONException for NaN or infinite ratings. The catch below then
            // returns the keys written so far.
            result.put("app.rating", rating);
            result.put("app.downloadCountText", downloadCountText);
            result.put("app.usage", usage);
            result.put("app.size", size);
            result.put("app.widgetorder", widgetOrder);
        } catch (JSONException e) {
            Log.e("App", "conversion to json failed");
        }
        return result;
    }
    
    public static App loadFromPreferences(Context context, String prefId){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference and a blank value both end in a null return.
        String prefString = settings.getString(prefId, null);
        App app = null;
        if(prefString!=null && prefString.trim().length()!=0){
            app = App.parseJson(prefString);
        }
        return app;
    }
    
    /**
     * Returns null only for null input. Malformed JSON still yields an empty App with default
     * fields, so callers cannot tell a parse failure from an empty snapshot.
     */
    public static App parseJson(String jsonString) {
        App app = null;
        if (jsonString != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                Log.e("Appx", "conversion from json failed");
            }
            app = new App();
            
            if(json != null){
                
                // A type mismatch on one key stops the remaining reads. Fields assigned before it
                // stay set.
                try{
                    if(json.has("app.title")){
                        app.title = json.getString("app.title");
                    }
                    if(json.has("app.packageName")){
                        app.packageName = json.getString("app.packageName");
                    }
                    if(json.has("app.mainActivity")){
                        app.mainActivity = json.getString("app.mainActivity");
                    }
                    if(json.has("app.rating")){
                        app.rating = json.getDouble("app.rating");
                    }
                    if(json.has("app.downloadCountText")){
                        app.downloadCountText = json.getString("app.downloadCountText");
                    }
                    if(json.has("app.usage")){
                        app.usage = json.getInt("app.usage");
                    }
                    if(json.has("app.size")){
                        app.size = json.getString("app.size");
                    }
                    if(json.has("app.widgetorder")){
                        app.widgetOrder = json.getInt("app.widgetorder");
                    }
                }catch (JSONException e) {
                    Log.e("FeedCard", "conversion from json failed");
                }
            }
        }
        // The result is a partial App. Its packageName may be null, which isComplete reports.
        return app;
    }
    

}
