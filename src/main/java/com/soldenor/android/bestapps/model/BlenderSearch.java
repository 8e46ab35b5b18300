/*
 * Holds the parameters and results of one app search. Static factories build a search from a typed
 * query, a saved search id or a seed app, and fromJson rebuilds one from a server response.
 * fromJson takes basic fields and genome lists from one sub-object and price, download, rating and
 * sort filters from another. Every instance carries a SearchOptions created by the public
 * constructor, which the factories and fromJson change in place. Instances move between Android
 * components as Parcelables, and writeToParcel and the private Parcel constructor must keep one
 * fixed field order.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlenderSearch implements Parcelable {

    public Long id;
    public String name;
    public String icon;
    public ArrayList<String> labels;
    public String description;

    public String title;
    /**
     * Price, download and rating bounds are kept as decimal strings; fromJson produces them with
     * String.valueOf of an int, so 12 becomes "12".
     */
    public String minDollars;
    public String maxDollars;
    public String minDownloads;
    public String maxDownloads;
    public String minRating;
    public String filterTag;
    public String packageFilter;
    public int offset;
    public int limit;
    /**
     * Created by the public constructor, so the factories can write its fields at once; the Parcel
     * constructor may restore it as null, which getQuery tolerates.
     */
    public SearchOptions options;
    public String type;
    public String filterType;
    public String sortFilter;
    public String extraParam;
    public ArrayList<String> tokens;
    public ArrayList<String> blockedTags;
    public UserPlaylist playlist;
    /**
     * Not written to the parcel, so a restored copy holds 0.
     */
    public int pageNumber;

    public List<Genome> genes;
    public List<Genome> selectedGenomes;
    public List<Genome> suggestedGenomes;
    public List<RelatedSearch> relatedSearches;

    public App app;
    /**
     * Backs checkAndConsume; it is left out of the parcel, so a restored copy starts as false.
     */
    public boolean consumed = false;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    public boolean enabled = true;

    /**
     * Free-text search: the query doubles as the display name, publisherName is cleared, and the
     * search is cacheable with includeAll on and allNodes off.
     */
    public static BlenderSearch forQuery(String query) {
        BlenderSearch search = new BlenderSearch();
        search.name = query;
        search.options.query = query;
        search.options.includeAll = true;
        search.options.publisherName = null;
        search.options.allNodes = false;
        search.options.cacheable = true;
        return search;
    }

    /**
     * Same settings as forQuery except that publisherName carries the given filter; passing null
     * gives exactly what forQuery builds.
     */
    public static BlenderSearch forQueryWithFilter(String query, String publisherFilter) {
        BlenderSearch search = new BlenderSearch();
        search.name = query;
        search.options.query = query;
        search.options.includeAll = true;
        search.options.publisherName = publisherFilter;
        search.options.allNodes = false;
        search.options.cacheable = true;
        return search;
    }

    /**
     * Search tied to a stored id: the id is also copied as text into followedSearchId, e.g. 42L
     * becomes "42", and a null id becomes "null" through String.valueOf.
     */
    public static BlenderSearch forSavedSearch(Long id, String name, String query) {
        BlenderSearch search = new BlenderSearch();
        search.id = id;
        search.name = name;
        search.description = "";
        search.options.followedSearchId = String.valueOf(id);
        search.options.cacheable = true;
        search.options.query = query;
        return search;
    }

    public boolean hasSelectedGenomes() {
        return selectedGenomes != null && selectedGenomes.size() > 0;
    }

    public boolean hasSuggestedGenomes() {
        return suggestedGenomes != null && suggestedGenomes.size() > 0;
    }

    public boolean hasRelatedSearches() {
        // True only when the list has at least one entry and the first entry's own isEmpty reports
        // false; later entries are not inspected.
        return relatedSearches != null && !relatedSearches.isEmpty() && !relatedSearches.get(0).isEmpty();
    }

    public boolean hasApp() {
        return app != null;
    }

    public Long getId() {
        return id;
    }

    /**
     * Search seeded by an app: logs an error and returns null when packageName is null. Otherwise
     * the package name goes into publisherName and the title into playlistName. The query reads
     * "Similar to " plus the title only when getTitle is non-null, e.g. "Similar to Notes".
     */
    public static BlenderSearch forApp(App app) {

        BlenderSearch blenderSearch = new BlenderSearch();
        if (app.packageName == null) {
            Log.e("BLENDER SEARCH ERROR", "App Object Needs a title, packageName, and appType");
            return null;
        } else {
            blenderSearch.app = app;
            blenderSearch.options.includeAll = true;
            if (app.getTitle() != null) {
                blenderSearch.options.query = "Similar to " + app.getTitle();
            }
            blenderSearch.options.type = null;
            blenderSearch.options.allNodes = false;
            blenderSearch.options.playlistName = app.title;
            blenderSearch.options.publisherName = app.packageName;
            blenderSearch.options.cacheable = true;
        }

        return blenderSearch;
    }

    /**
     * Returns null unless the response has searchKey or optionsKey; otherwise a fresh search is
     * filled from up to two sub-objects, and any key missing from them leaves the matching field
     * at its default. A JSONException from getJSONObject, for example when searchKey maps to a
     * non-object, propagates to the caller.
     */
    public static BlenderSearch fromJson(JSONObject response, String searchKey, String optionsKey) throws JSONException {
        BlenderSearch filterSearch = null;
        if (response.has(searchKey) || response.has(optionsKey)) {
            JSONObject filter = new JSONObject();
            filterSearch = new BlenderSearch();
            if (response.has(searchKey)) {
                filter = response.getJSONObject(searchKey);

                if (filter.has("id")) {
                    filterSearch.id = filter.optLong("id");
                }
                if (filter.has("name")) {
                    filterSearch.name = filter.optString("name");
                }
                if (filter.has("description")) {
                    filterSearch.description = filter.optString("description");
                }
                if (filter.has("templateIcon")) {
                    filterSearch.icon = filter.optString("templateIcon");
                }
                if (filter.has("type")) {
                    filterSearch.type = filter.optString("type");
                }

                // The four list parsers run whenever searchKey is present, whether or not their
                // keys exist; what they return for an absent key depends on Genome and
                // RelatedSearch.
                filterSearch.genes = Genome.listFromJson(filter, "genes");
                filterSearch.selectedGenomes = Genome.listFromJson(filter, "selected");
                filterSearch.suggestedGenomes = Genome.listFromJson(filter, "suggested");
                filterSearch.relatedSearches = RelatedSearch.parseList(filter, "relatedSearches");

                if (filter.has("app")) {
                    filterSearch.app = App.parseApp(filter.getJSONObject("app"));
                }
            }

            // Option values go through optInt, so a fractional price such as 4.99 becomes "4" and
            // a non-numeric value becomes "0".
            if (response.has(optionsKey) && optionsKey != null) {
                if (response.has(optionsKey)) {
                    filter = response.getJSONObject(optionsKey);
                    if (filter.has("minDollars")) {
                        filterSearch.minDollars = String.valueOf(filter.optInt("minDollars"));
                    }

                    if (filter.has("maxDollars")) {
                        filterSearch.maxDollars = String.valueOf(filter.optInt("maxDollars"));
                    }

                    if (filter.has("minDownloads")) {
                        filterSearch.minDownloads = String.valueOf(filter.optInt("minDownloads"));
                    }

                    if (filter.has("maxDownloads")) {
                        filterSearch.maxDownloads = String.valueOf(filter.optInt("maxDownloads"));
                    }

                    if (filter.has("minRating")) {
                        filterSearch.minRating = String.valueOf(filter.optInt("minRating"));
                    }

                    if (filter.has("pname")) {
                        filterSearch.packageFilter = filter.optString("pname");
                    }

                    // The options object's "type" lands in filterType, kept apart from the search
                    // object's "type", which is stored in type.
                    if (filter.has("type")) {
                        filterSearch.filterType = filter.optString("type");
                    }

                    if (filter.has("sortFilter")) {
                        filterSearch.sortFilter = filter.optString("sortFilter");
                    }

                    // Overrides the query in the options made by the constructor; without "q" the
                    // query stays null.
                    if (filter.has("q")) {
                        filterSearch.options.query = filter.optString("q");
                    }
                }
            }

        }
        return filterSearch;
    }

    public String getQuery() {
        return options == null ? null : options.query;
    }

    /**
     * One-shot guard: the first call sets consumed and returns false, so the caller acts once;
     * every later call returns true.
     */
    public boolean checkAndConsume() {
        if (consumed) {
            return true;
        } else {
            consumed = true;
            return false;
        }
    }

    /**
     * Joins the parts that are present in the order id, description, tokens, package name, e.g. id
     * 7, description "x", tokens [a, b] and package p give "7:x:a,b:p"; with nothing set it
     * returns an empty string.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) {
            builder.append(id.toString()).append(":");
        }
        if (description != null) {
            builder.append(description).append(":");
        }
        if (tokens != null) {
            builder.append(TextUtils.join(",", tokens)).append(":");
        }
        if (app != null) {
            builder.append(app.packageName);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, so a new field needs
        // its write and its read at the same position. writeValue lets the nullable id come back
        // as null.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeSerializable(labels);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(minDollars);
        dest.writeString(maxDollars);
        dest.writeString(minDownloads);
        dest.writeString(maxDownloads);
        dest.writeString(minRating);
        dest.writeString(filterTag);
        dest.writeString(packageFilter);
        dest.writeInt(offset);
        dest.writeInt(limit);
        // Nested Parcelables are written with flags 0 except app, which receives the caller's
        // flags.
        dest.writeParcelable(options, 0);
        dest.writeString(type);
        dest.writeString(filterType);
        dest.writeString(sortFilter);
        dest.writeString(extraParam);
        dest.writeSerializable(tokens);
        dest.writeSerializable(blockedTags);
        dest.writeParcelable(playlist, 0);
        dest.writeTypedList(genes);
        dest.writeTypedList(selectedGenomes);
        dest.writeTypedList(suggestedGenomes);
        dest.writeTypedList(relatedSearches);
        dest.writeParcelable(app, flags);
        dest.writeByte((byte) (enabled ? 0x01 : 0x00));
    }

    /**
     * Only options and labels are created here; every other list stays null until a factory,
     * fromJson or the parcel fills it.
     */
    public BlenderSearch() {
        options = new SearchOptions();
        labels = new ArrayList<>();
    }

    private BlenderSearch(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        icon = in.readString();
        // The unchecked casts rely on writeToParcel having stored ArrayList<String> instances
        // through writeSerializable.
        labels = (ArrayList<String>) in.readSerializable();
        description = in.readString();
        title = in.readString();
        minDollars = in.readString();
        maxDollars = in.readString();
        minDownloads = in.readString();
        maxDownloads = in.readString();
        minRating = in.readString();
        filterTag = in.readString();
        packageFilter = in.readString();
        offset = in.readInt();
        limit = in.readInt();
        options = in.readParcelable(SearchOptions.class.getClassLoader());
        type = in.readString();
        filterType = in.readString();
        sortFilter = in.readString();
        extraParam = in.readString();
        tokens = (ArrayList<String>) in.readSerializable();
        blockedTags = (ArrayList<String>) in.readSerializable();
        playlist = in.readParcelable(UserPlaylist.class.getClassLoader());
        // createTypedArrayList must use the same CREATOR types that writeTypedList was given, in
        // the same order.
        genes = in.createTypedArrayList(Genome.CREATOR);
        selectedGenomes = in.createTypedArrayList(Genome.CREATOR);
        suggestedGenomes = in.createTypedArrayList(Genome.CREATOR);
        relatedSearches = in.createTypedArrayList(RelatedSearch.CREATOR);
        app = in.readParcelable(App.class.getClassLoader());
        enabled = in.readByte() != 0x00;
    }

    public static final Parcelable.Creator<BlenderSearch> CREATOR = new Parcelable.Creator<BlenderSearch>() {
        public BlenderSearch createFromParcel(Parcel in) {
            return new BlenderSearch(in);
        }

        public BlenderSearch[] newArray(int size) {
            return new BlenderSearch[size];
        }

    };
}
