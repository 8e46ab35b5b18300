/*
 * Holds one recommendation response parsed from JSON: app and feed lists, genome trees and traits,
 * counters, paging and status flags, plus free-form extras. The static parseResult builds a new
 * instance field by field from a response object. It reports progress to an optional listener and,
 * as a side effect, saves the numApps and numGames counts into default shared preferences.
 * loadFeed wraps parseResult and remembers the parsed instance in a static slot, while
 * parseSingleApp builds a result around one app with its messages, reviews and traits. Instances
 * travel between components as Parcelables, so the Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.soldenor.android.bestapps.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbTestManager;
import unnamed.StatusListener;
import unnamed.PreferenceHelper;
import unnamed.RecoResultCreator;

public class RecoResult implements Parcelable {
    private static RecoResult cachedInstance = null;

    /**
     * Set by loadFeed after each successful parse; it keeps its previous value when the input is
     * null or empty or when parseResult throws.
     */
    private static RecoResult lastFeedResult = null;

    /**
     * Android finds a Parcelable's unparceling factory through this public static field named
     * CREATOR.
     */
    public static final Parcelable.Creator<RecoResult> CREATOR = new RecoResultCreator();

    String label;
    public List<App> apps = new ArrayList<App>();
    public List<FeedItem> feedItems = new ArrayList<FeedItem>();
    List<Genome> genomes = new ArrayList<Genome>();
    BlenderSearch miniBlender;
    String profileImage;
    boolean success = false;
    /**
     * Defaults to true, matching parseHasMoreItems, which treats a missing moreItems key as more
     * pages available.
     */
    boolean moreItems = true;
    /**
     * Filled from the totApps key by parseTotalApps; 0 when that key is absent.
     */
    int totalApps;
    int numberOfFollowedSearches = 0;
    /**
     * Filled from the numberNotification key, not from a key with this field's name.
     */
    int notificationCount;
    int pageSize;

    boolean fresh = true;
    public boolean hidden = false;
    HashSet<String> flags = new HashSet<String>();

    HashMap<String,Object> extras = new HashMap<String,Object>(); // arbitrary extra data by key

    boolean placeholder = false; // true if created in place of a missing result

    /**
     * Unlike the list fields above, this has no initializer. It stays null after the no-arg
     * constructor and after parseSingleApp when traits is absent, so getGenomeTraits callers must
     * handle null.
     */
    List<GenomeTrait> genomeTraits;

    public List<GenomeTrait> getGenomeTraits() {
        return genomeTraits;
    }

    public boolean isFresh() {
        return this.fresh;
    }


    public List<FeedItem> getFeedItems() {
        return feedItems;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean hasMoreItems() {
        return moreItems;
    }

    public void setMoreItems(boolean moreItems) {
        this.moreItems = moreItems;
    }

    public void setNumberOfFollowedSearches(int numberOfFollowedSearches) {
        this.numberOfFollowedSearches = numberOfFollowedSearches;
    }

    public List<App> getApps() {
        return apps;
    }

    public int getPageSize() {
        return pageSize;
    }


    public void putExtra (String key, Object value)
    {
        this.extras.put(key,value);
    }

    /**
     * A key mapped to null is treated like a missing key: after putExtra("k", null), getExtra("k",
     * 5) returns 5.
     */
    public Object getExtra (String key, Object defaultValue)
    {
        Object result = extras.get(key);
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    public boolean isPlaceholder()
    {
        return placeholder;
    }

    /**
     * Returns the argument unchanged when it is non-null. Otherwise it returns a new placeholder
     * with empty app and feed lists, success false and moreItems still true.
     */
    public static RecoResult withDefault(RecoResult recoResult)
    {
        if (recoResult == null) {
            recoResult = new RecoResult();
            recoResult.placeholder = true;
            recoResult.fresh = true;
        }
        return recoResult;
    }



    /**
     * Parses the feed from the given JSON and keeps it as the last feed result.
     */
    public static RecoResult loadFeed(Context context, JSONObject cachedObj, boolean sendPhoneInfo) {
        RecoResult recoResult = null;
        // A null or empty object returns null without touching lastFeedResult. If applyAbTests
        // throws after a successful parse, lastFeedResult already holds the new result, but the
        // method still returns null because recoResult was not yet assigned.
        if (cachedObj!=null && cachedObj.length() > 0 ) {
            try {
                lastFeedResult = parseResult(context, cachedObj, null);
                if (sendPhoneInfo) {
                    // A/B tests read the same raw JSON and run only when sendPhoneInfo is set and
                    // parsing has succeeded.
                    new AbTestManager().applyAbTests(context, cachedObj);

                }
                recoResult = lastFeedResult;
            } catch (Exception e) {
                Log.e("bam", "sendPhoneInfoAndGetFeed error", e);
            }
        }
        return recoResult;
    }





    /**
     * Each step below fills one field group of a new instance. Progress rises by 10 before apps,
     * genomes, the profile image and traits, so a listener sees 40 added in total; a null
     * loadingCallback skips reporting. A JSONException from the int, status and preference reads
     * here propagates to the caller.
     */
    public static RecoResult parseResult(Context context, JSONObject json, StatusListener loadingCallback) throws JSONException
    {
        RecoResult recoResult = new RecoResult();

        // parse apps
        if (loadingCallback != null) loadingCallback.onProgress(loadingCallback.getProgress()+10);
        recoResult.apps = App.parseAppList(json, "apps");

        // parse genomes
        if (loadingCallback != null) loadingCallback.onProgress(loadingCallback.getProgress()+10);
        recoResult.genomes = Genome.listFromJson(json, "genesTree");

        if (loadingCallback != null) loadingCallback.onProgress(loadingCallback.getProgress()+10);
        recoResult.profileImage =  parseProfileImage(json);

        // Feed items come from the same apps key as the app list above, so both lists describe one
        // array.
        recoResult.feedItems =  FeedItem.parseItems(context, json, "apps");

        if (loadingCallback != null) loadingCallback.onProgress(loadingCallback.getProgress()+10);
        recoResult.genomeTraits = GenomeTrait.listFromJson(json, "genesProfile");

        recoResult.totalApps =  parseTotalApps(json);
        recoResult.pageSize =  parsePageSize(json);
        recoResult.notificationCount =  parseNotificationCount(json);

        recoResult.miniBlender =  BlenderSearch.fromJson(json, "miniBlenderDefinition", null);

        recoResult.success = parseSuccess(json);

        recoResult.moreItems =  parseHasMoreItems(json);

        recoResult.numberOfFollowedSearches =  parseNumberOfFollowedSearches(json);

        // Side effect on every parse: the numApps and numGames counts, when present, are saved as
        // ints in the default shared preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (json.has("numApps")) PreferenceHelper.savePreferenceInt(preferences, "numApps", json.getInt("numApps"));
        if (json.has("numGames")) PreferenceHelper.savePreferenceInt(preferences, "numGames", json.getInt("numGames"));

        return recoResult;
    }


    /**
     * Returns a result holding exactly one app entry, which is a blank App when appObject is null,
     * empty or has no app key. Messages and reviews are read from the outer object, not the nested
     * app. The favorite, wishlist and starred flags are applied even without an app key, in which
     * case they land on the blank App.
     */
    public static RecoResult parseSingleApp(JSONObject appObject) throws JSONException {

        App currentApp = new App();
        RecoResult currentResults = new RecoResult();
        // PARSE SINGLE APP
        if (appObject != null && appObject.length() > 0) {
            if (appObject.has("app")) {
                JSONObject appObj = appObject.getJSONObject("app");
                currentApp = App.parseApp(appObj);
                currentApp.messages = Message.parseMessages(appObject);
                ArrayList<Review> openReviews = Review.parseReviews(appObject);
                currentApp.reviews = openReviews;
            }
            // PARSE SINGLE TRAITS
            if (appObject.has("traits")) {
                currentResults.genomeTraits = GenomeTrait.listFromJson(appObject, "traits");
            }

            if (appObject.has("favorite")) {
                currentApp.favorite = appObject.getBoolean("favorite");
            }
            if (appObject.has("wishlist")) {
                currentApp.wish = appObject.getBoolean("wishlist");
            }
            if (appObject.has("starred")) {
                currentApp.starred = appObject.getBoolean("starred");
            }

        }
        currentResults.apps.add(currentApp);
        return  currentResults;
    }

    /**
     * Returns null when the key is absent; otherwise every https: occurrence in the string is
     * replaced with http:.
     */
    public static String parseProfileImage(JSONObject json) throws JSONException
    {
        String image = null;
        if (json.has("profileImageSrc")) {
            image = json.getString("profileImageSrc");
            if (image != null)
                image = image.replace("https:", "http:");
        }
        return image;
    }

    /**
     * This and the other int parsers return 0 when the key is absent and throw JSONException when
     * the value can't be read as an int.
     */
    public static int parseTotalApps(JSONObject json) throws JSONException {
        int result = 0;
        if ( json.has("totApps") ) {
            result = json.getInt("totApps");
        }
        return result;
    }

    public static int parsePageSize(JSONObject json) throws JSONException {
        int result = 0;
        if ( json.has("pageSize") ) {
            result = json.getInt("pageSize");
        }
        return result;
    }

    /**
     * The comparison ignores case, so success, Success and SUCCESS all count; a missing status
     * counts as failure.
     */
    public static boolean parseSuccess(JSONObject json) throws JSONException
    {
        return (json.has("status") && json.getString("status").equalsIgnoreCase("SUCCESS"));
    }

    /**
     * An absent key yields true. Otherwise only a value whose string form is true, ignoring case,
     * yields true, so a JSON false or the string no yields false.
     */
    public static boolean parseHasMoreItems(JSONObject json) throws JSONException {
        return !json.has("moreItems") || json.getString("moreItems").equalsIgnoreCase("true");

    }

    public static int parseNumberOfFollowedSearches(JSONObject json) throws JSONException {
        int result = 0;
        if ( json.has("numberOfFollowedSearches") ) {
            result = json.getInt("numberOfFollowedSearches");
        }
        return result;
    }



    public static int parseNotificationCount(JSONObject json) throws JSONException {
        int result = 0;
        if ( json.has("numberNotification") ) {
            result = json.getInt("numberNotification");
        }
        return result;
    }


    /**
     * Reads overrides as comma-separated key:value pairs: "a:1,b:2" saves a=1 and b=2 as
     * preference strings and returns the same pairs. Entries without a colon are skipped, and for
     * "a:1:2" only the first two pieces count, so a gets 1. A repeated key keeps its last value in
     * the returned map.
     */
    public Map<String,String> applyOverrides(Context context, JSONObject json) throws JSONException
    {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if ( json.has("overrides") ) {
            String overrides = json.getString("overrides");
            if ( overrides.length()>0 ) {
                String[] parts = TextUtils.split(overrides, ",");
                for(String override : parts) {
                    String[] keyValue = TextUtils.split(override, ":");
                    if (keyValue.length>1) {
                        PreferenceHelper.savePreferenceString(preferences, keyValue[0], keyValue[1]);
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return map;
    }


    // Used by the CREATOR to unparcel an instance
    public RecoResult(Parcel in, RecoResultCreator creator) {
        this(in);
    }

    /**
     * The list fields rely on their initializers because readTypedList fills an existing list;
     * genomeTraits has no initializer, so it is created just before it is read. To add a field,
     * add it at the same position here and in writeToParcel.
     */
    private RecoResult(Parcel in) {
        this.label = in.readString();
        in.readTypedList(this.apps, App.CREATOR);
        in.readTypedList(this.feedItems, FeedItem.CREATOR);
        in.readTypedList(this.genomes, Genome.CREATOR);
        this.miniBlender = in.readParcelable(BlenderSearch.class.getClassLoader());
        this.profileImage = in.readString();
        this.totalApps = in.readInt();
        this.notificationCount = in.readInt();
        this.success = in.readByte() != 0;
        this.moreItems = in.readByte() != 0;
        this.numberOfFollowedSearches = in.readInt();
        this.pageSize = in.readInt();
        this.fresh = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.genomeTraits = new ArrayList<GenomeTrait>();
        in.readTypedList(this.genomeTraits, GenomeTrait.CREATOR);
        // flags and extras go through Java serialization, so every value put into extras must be
        // Serializable or writing the parcel fails.
        this.flags = (HashSet<String>) in.readSerializable();
        this.extras = (HashMap<String,Object>) in.readSerializable();
        this.placeholder = in.readByte() != 0;
    }

    public RecoResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeTypedList(this.apps);
        dest.writeTypedList(this.feedItems);
        dest.writeTypedList(this.genomes);
        dest.writeParcelable(this.miniBlender, flags);
        dest.writeString(this.profileImage);
        dest.writeInt(this.totalApps);
        dest.writeInt(this.notificationCount);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeByte(moreItems ? (byte) 1 : (byte) 0);
        dest.writeInt(this.numberOfFollowedSearches);
        dest.writeInt(this.pageSize);
        dest.writeByte(fresh ? (byte) 1 : (byte) 0);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.genomeTraits);
        dest.writeSerializable(this.flags);
        dest.writeSerializable(this.extras);
        dest.writeByte(placeholder ? (byte) 1 : (byte) 0);
    }
}
