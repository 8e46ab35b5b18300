/*
 * Holds the filter settings for an app search and converts them to and from five forms: an Android
 * Parcel, a plain parameter map, a short-keyed map, a JSONObject and a one-line summary string.
 * The map constructor and getEncoded accept either the full keys or the short keys that encodeKey
 * produces, so output from toEncodedMap or toParamMap can be read back. putEncoded and
 * putIfNotBlank drop null or blank values, so blank fields come back as null after a round trip.
 * Parcel reading and writing must list the fields in exactly the same order.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SearchOptionsCreator;

public class SearchOptions implements Parcelable {

    public String type;
    public boolean allNodes;
    public String orderByNode;
    public String playlistName;
    public String category;

    /**
     * Stored as lists here; the map and JSON forms carry them as one comma-joined string under
     * traitList and traitFamilyList, built by joinList and split apart again by splitToList.
     */
    public ArrayList<String> traits;
    public ArrayList<String> traitFamilies;

    public String publisherName;
    public String subCatId;
    /**
     * Kept as text; isPaid treats it as set only when it equals "true", ignoring case.
     */
    public String paid;
    public String maxDollars;
    public String minRating;
    public String minDownloads;
    public String maxDownloads;
    public String sortFilter;
    public String minRatingCount;

    public String nodeIds;
    public String sourceId;
    public String suggestedNodeIds;
    public String removedNodeId;

    public String query;
    public String notNodeIds;
    public String templateId;
    public String extraFilter;
    public boolean subCat;
    /**
     * cacheable and includeAll are carried only by the parcel; none of the map or JSON conversions
     * write them.
     */
    public boolean cacheable = false;
    public boolean includeAll = true;
    public String followedSearchId;
    public String priceFilterName;
    public String popularFilterName;
    public String minEditors;
    public String extraValue;
    public boolean enabled = true;
    /** Type of the leading result, read by the results header; not parcelled. */
    public String leadingType;

    /**
     * The creator is a separate class, so it reaches the parcel reader through the public
     * two-argument constructor below.
     */
    public static final Creator<SearchOptions> CREATOR = new SearchOptionsCreator();

    /**
     * The creator argument is not used; it only gives a public route to the private parcel reader.
     */
    public SearchOptions(Parcel parcel, SearchOptionsCreator creator) {
        this(parcel);
    }

    /**
     * Reads fields in the order writeToParcel writes them, so any field added to one method must
     * go in the same position in the other. The two boolean pairs are stored as single bytes, and
     * the trait lists come back as whatever Serializable was written, which may be null.
     */
    private SearchOptions(Parcel parcel) {
        query = parcel.readString();
        nodeIds = parcel.readString();
        sourceId = parcel.readString();
        removedNodeId = parcel.readString();
        suggestedNodeIds = parcel.readString();
        notNodeIds = parcel.readString();
        templateId = parcel.readString();
        extraFilter = parcel.readString();
        category = parcel.readString();
        type = parcel.readString();
        allNodes = parcel.readByte() != 0;
        subCat = parcel.readByte() != 0;
        orderByNode = parcel.readString();
        playlistName = parcel.readString();
        publisherName = parcel.readString();
        subCatId = parcel.readString();
        paid = parcel.readString();
        maxDollars = parcel.readString();
        minRating = parcel.readString();
        minDownloads = parcel.readString();
        minRatingCount = parcel.readString();
        maxDownloads = parcel.readString();
        sortFilter = parcel.readString();
        traits = (ArrayList<String>) parcel.readSerializable();
        traitFamilies = (ArrayList<String>) parcel.readSerializable();
        cacheable = parcel.readByte() != 0;
        includeAll = parcel.readByte() != 0;
        followedSearchId = parcel.readString();
        priceFilterName = parcel.readString();
        popularFilterName = parcel.readString();
        minEditors = parcel.readString();
        extraValue = parcel.readString();
    }

    /**
     * Leaves every field at its declared default: cacheable false, includeAll true, enabled true,
     * and everything else null or false.
     */
    public SearchOptions() {

    }

    /**
     * getEncoded accepts either spelling of each key, so this constructor reads both toParamMap
     * output and the short-keyed output of toEncodedMap. A key that is absent in both spellings
     * leaves the field null.
     */
    public SearchOptions(Map<String, String> map) {
        query = getEncoded(map, "query");
        notNodeIds = getEncoded(map, "notNodeIds");
        nodeIds = getEncoded(map, "nodeIds");
        removedNodeId = getEncoded(map, "removedNodeId");
        suggestedNodeIds = getEncoded(map, "suggestedNodeIds");
        templateId = getEncoded(map, "templateId");
        category = getEncoded(map, "cat");
        type = getEncoded(map, "type");
        // Boolean.parseBoolean returns false for null or any text other than "true" in any case,
        // so a missing allNodes or subCat key reads as false.
        allNodes = Boolean.parseBoolean(getEncoded(map, "allNodes"));
        subCat = Boolean.parseBoolean(getEncoded(map, "subCat"));
        orderByNode = getEncoded(map, "orderByNode");
        playlistName = getEncoded(map, "playlistName");
        publisherName = getEncoded(map, "pname");
        subCatId = getEncoded(map, "subCatId");
        paid = getEncoded(map, "paid");
        maxDollars = getEncoded(map, "maxDollars");
        minRating = getEncoded(map, "minRating");
        minDownloads = getEncoded(map, "minDownloads");
        maxDownloads = getEncoded(map, "maxDownloads");
        minRatingCount = getEncoded(map, "minRatingCount");
        sortFilter = getEncoded(map, "sortFilter");

        setTraitList(getEncoded(map, "traitList"));
        setTraitFamilyList(getEncoded(map, "traitFamilyList"));

        followedSearchId = getEncoded(map, "followedSearchId");

        priceFilterName = getEncoded(map, "priceFilterName");
        popularFilterName = getEncoded(map, "popularFilterName");


        sourceId = getEncoded(map, "sourceId");

        minEditors = getEncoded(map, "minEditors");

        // splitToList returns null for a missing key, so a map with no traitList leaves traits
        // null rather than an empty list. With "a,b" present, traits becomes [a, b].
        traits = splitToList(getEncoded(map, "traitList"));
        traitFamilies = splitToList(getEncoded(map, "traitFamilyList"));
    }

    /**
     * Splits on commas into a mutable copy. String.split drops trailing empty entries, so "a,b,"
     * gives [a, b], while an empty string gives a single empty entry.
     */
    private static ArrayList<String> splitToList(String v) {
        if (v == null) return null;
        return new ArrayList<>(Arrays.asList(v.split(",")));
    }

    /**
     * Joins with commas and returns "" for a null list. putEncoded then skips that empty value, so
     * a null list adds no key at all.
     */
    private static String joinList(ArrayList<String> list) {
        if (list == null) return "";

        return TextUtils.join(",", list);
    }


    /**
     * Matches "true" in any case, so "TRUE" counts as paid; "1", "yes" or null do not.
     */
    public boolean isPaid() {
        return paid != null && paid.equalsIgnoreCase("true");
    }

    /**
     * Prefixes the summary with the caller's text. For example, "top" with templateId 5 and query
     * "chess" gives "top,templateId:5,q:chess"; a null description returns the summary alone.
     */
    public String describeWith(String description) {
        return description != null ? description + "," + this.toString() : this.toString();
    }

    /**
     * Summarises only templateId, nodeIds, query and publisherName, in that order, and skips null
     * ones. For example, templateId null, nodeIds "3" and query "x" give "nodeIds:3,q:x"; when all
     * four are null the result is "".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (templateId != null) {
            sb.append("templateId:").append(templateId);
        }
        if (nodeIds != null) {
            appendSeparator(sb);
            sb.append("nodeIds:").append(nodeIds);
        }
        if (query != null) {
            appendSeparator(sb);
            sb.append("q:").append(query);
        }
        if (publisherName != null) {
            appendSeparator(sb);
            sb.append("pName:").append(publisherName);
        }

        return sb.toString();
    }

    /**
     * Adds a comma only after earlier content, so the first part that is present never starts with
     * a separator.
     */
    private void appendSeparator(StringBuilder sb) {
        if (sb.length() > 0) sb.append(",");
    }

    /**
     * Uses the full key names and keeps null values in the map. The two booleans are always
     * present as "true" or "false". The type, playlistName, trait and named-filter fields are not
     * included.
     */
    public Map<String, String> toParamMap() {
        Map<String, String> params = new HashMap<>();

        params.put("query", query);
        params.put("notNodeIds", notNodeIds);
        // An empty node id string is sent as null, so an empty value never reaches the caller as
        // "".
        params.put("nodeIds", "".equals(nodeIds) ? null : nodeIds);
        params.put("removedNodeId", "".equals(removedNodeId) ? null : removedNodeId);
        params.put("suggestedNodeIds", "".equals(suggestedNodeIds) ? null : suggestedNodeIds);
        params.put("templateId", templateId);
        params.put("cat", category);
        params.put("allNodes", Boolean.toString(allNodes));
        params.put("subCat", Boolean.toString(subCat));
        params.put("orderByNode", orderByNode);
        params.put("pname", publisherName);
        params.put("subCatId", subCatId);
        params.put("paid", paid);
        params.put("maxDollars", maxDollars);
        params.put("minRating", minRating);
        params.put("minDownloads", minDownloads);
        params.put("maxDownloads", maxDownloads);
        params.put("minRatingCount", minRatingCount);
        params.put("sortFilter", sortFilter);
        params.put("sourceId", sourceId);
        params.put("minEditors", minEditors);

        return params;
    }

    //blank values are not included and keys are encoded
    public Map<String, String> toEncodedMap() {
        // Puts each field under the short key from encodeKey. A value that is null, empty or only
        // whitespace adds no entry, so after a round trip through the map constructor that field
        // is null.
        Map<String, String> encodedParams = new HashMap<String, String>();

        putEncoded(encodedParams, "query", query);
        putEncoded(encodedParams, "notNodeIds", notNodeIds);
        putEncoded(encodedParams, "nodeIds", nodeIds);
        putEncoded(encodedParams, "removedNodeId", removedNodeId);
        putEncoded(encodedParams, "suggestedNodeIds", suggestedNodeIds);
        putEncoded(encodedParams, "templateId", templateId);
        putEncoded(encodedParams, "cat", category);
        putEncoded(encodedParams, "type", type);
        putEncoded(encodedParams, "allNodes", Boolean.toString(allNodes));
        putEncoded(encodedParams, "subCat", Boolean.toString(subCat));
        putEncoded(encodedParams, "orderByNode", orderByNode);
        putEncoded(encodedParams, "playlistName", playlistName);
        putEncoded(encodedParams, "pname", publisherName);
        putEncoded(encodedParams, "subCatId", subCatId);
        putEncoded(encodedParams, "paid", paid);
        putEncoded(encodedParams, "maxDollars", maxDollars);
        putEncoded(encodedParams, "minRating", minRating);
        putEncoded(encodedParams, "minDownloads", minDownloads);
        putEncoded(encodedParams, "maxDownloads", maxDownloads);
        putEncoded(encodedParams, "minRatingCount", minRatingCount);
        putEncoded(encodedParams, "sortFilter", sortFilter);

        putEncoded(encodedParams, "followedSearchId", followedSearchId);
        putEncoded(encodedParams, "priceFilterName", priceFilterName);
        putEncoded(encodedParams, "popularFilterName", popularFilterName);
        putEncoded(encodedParams, "minEditors", minEditors);
        // joinList turns a null list into "", which putEncoded skips. An empty list also joins to
        // "", so it comes back from the map as null rather than empty.
        putEncoded(encodedParams,"traitList",joinList(traits));
        putEncoded(encodedParams, "traitFamilyList", joinList(traitFamilies));

        putEncoded(encodedParams, "sourceId", sourceId);

        return encodedParams;
    }

    /**
     * A value of "   " trims to length zero and is skipped. Only the key is shortened; the value
     * is stored as given.
     */
    public static void putEncoded(Map<String, String> encodedParams, String key, String value) {
        if (value != null && value.trim().length() != 0) {
            encodedParams.put(encodeKey(key), value);
        }
    }

    /**
     * Tries the full key first, then its short form. For example, with the map {"c":"12"}, the
     * call getEncoded(map, "nodeIds") misses "nodeIds", looks up "c" and returns "12".
     */
    public static String getEncoded(Map<String, String> map, String key) {
        return map.containsKey(key) ? map.get(key) : map.get(encodeKey(key));
    }


    //maps a key to its short stored form; unknown keys are returned unchanged
    public static final String encodeKey(String key) {

        // Each known full key maps to a distinct one- or two-letter code. A null key gives null,
        // and any key not listed is returned unchanged, so a map may mix both spellings without
        // errors.
        return
                key == null ? null :
                        key.equals("query") ? "a" :
                                key.equals("notNodeIds") ? "b" :
                                        key.equals("nodeIds") ? "c" :
                                                key.equals("templateId") ? "d" :
                                                        key.equals("cat") ? "e" :
                                                                key.equals("type") ? "f" :
                                                                        key.equals("allNodes") ? "g" :
                                                                                key.equals("subCat") ? "h" :
                                                                                        key.equals("orderByNode") ? "i" :
                                                                                                key.equals("playlistName") ? "j" :
                                                                                                        key.equals("pname") ? "k" :
                                                                                                                key.equals("subCatId") ? "l" :
                                                                                                                        key.equals("paid") ? "m" :
                                                                                                                                key.equals("maxDollars") ? "n" :
                                                                                                                                        key.equals("minRating") ? "o" :
                                                                                                                                                key.equals("minDownloads") ? "p" :
                                                                                                                                                        key.equals("maxDownloads") ? "q" :
                                                                                                                                                                key.equals("minRatingCount") ? "r" :
                                                                                                                                                                        key.equals("sortFilter") ? "s" :
                                                                                                                                                                                key.equals("followedSearchId") ? "t" :
                                                                                                                                                                                        key.equals("priceFilterName") ? "u" :
                                                                                                                                                                                                key.equals("popularFilterName") ? "v" :
                                                                                                                                                                                                        key.equals("minEditors") ? "x" :
                                                                                                                                                                                                                key.equals("traitList") ? "y" :
                                                                                                                                                                                                                        key.equals("traitFamilyList") ? "z" :
                                                                                                                                                                                                                                key.equals("removedNodeId") ? "aa" :
                                                                                                                                                                                                                                        key.equals("suggestedNodeIds") ? "ab" :
                                                                                                                                                                                                                                                key.equals("sourceId") ? "ac" :
                                                                                                                                                                                                                                                        key;
    }


    /**
     * Uses its own key names, "q" for the query and "pName" for the publisher, which differ from
     * the map keys; fromJson reads those same names. On a JSONException the error is logged and
     * the fields added so far are still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            putIfNotBlank(json, "q", query);
            putIfNotBlank(json, "nodeIds", nodeIds);
            putIfNotBlank(json, "removedNodeId", removedNodeId);
            putIfNotBlank(json, "suggestedNodeIds", suggestedNodeIds);
            putIfNotBlank(json, "notNodeIds", notNodeIds);
            putIfNotBlank(json, "templateId", templateId);

            putIfNotBlank(json, "cat", category);
            putIfNotBlank(json, "type", type);
            // Both booleans are written as the strings "true" or "false", which are never blank,
            // so these two keys are always present.
            putIfNotBlank(json, "allNodes", String.valueOf(allNodes));
            putIfNotBlank(json, "subCat", String.valueOf(subCat));

            putIfNotBlank(json, "orderByNode", orderByNode);
            putIfNotBlank(json, "playlistName", playlistName);
            putIfNotBlank(json, "pName", publisherName);
            putIfNotBlank(json, "subCatId", subCatId);
            putIfNotBlank(json, "paid", paid);
            putIfNotBlank(json, "maxDollars", maxDollars);
            putIfNotBlank(json, "minRating", minRating);
            putIfNotBlank(json, "minDownloads", minDownloads);
            putIfNotBlank(json, "maxDownloads", maxDownloads);
            putIfNotBlank(json, "sortFilter", sortFilter);
            putIfNotBlank(json, "priceFilterName", priceFilterName);
            putIfNotBlank(json, "popularFilterName", popularFilterName);
            putIfNotBlank(json, "sourceId", sourceId);
            putIfNotBlank(json, "minEditors", minEditors);

            // Empty or null lists are left out. A list of one empty entry joins to "", which
            // putIfNotBlank also drops.
            if (traits != null && !traits.isEmpty()) putIfNotBlank(json, "traitList", joinList(traits));
            if (traitFamilies != null && !traitFamilies.isEmpty()) putIfNotBlank(json, "traitFamilyList", joinList(traitFamilies));
        } catch (JSONException e) {
            Log.e("SearchOptions", "conversion to json failed for searchoptions for " + playlistName);
        }
        return json;
    }

    /**
     * Same blank rule as putEncoded, applied to JSON keys. It throws only if JSONObject.put
     * rejects the pair.
     */
    private void putIfNotBlank(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.trim().length() > 0) json.put(key, value);
    }

    /**
     * A null argument returns an object with default values. Most fields are set only when their
     * key exists. notNodeIds, type and minEditors use optString, so a missing key gives "" instead
     * of null. A JSONException stops reading, but the fields already assigned are kept.
     */
    public static SearchOptions fromJson(JSONObject json) {
        SearchOptions sopt = new SearchOptions();
        if (json != null) {
            try {

                if (json.has("q")) sopt.query = json.getString("q");
                if (json.has("nodeIds")) sopt.nodeIds = json.getString("nodeIds");
                if (json.has("sourceId")) sopt.sourceId = json.getString("sourceId");
                if (json.has("removedNodeId")) sopt.removedNodeId = json.getString("removedNodeId");
                if (json.has("suggestedNodeIds"))
                    sopt.suggestedNodeIds = json.getString("suggestedNodeIds");
                sopt.notNodeIds = json.optString("notNodeIds");
                if (json.has("templateId")) sopt.templateId = json.getString("templateId");


                if (json.has("cat")) sopt.category = json.getString("cat");
                sopt.type = json.optString("type");
                // org.json getBoolean also accepts the string forms "true" and "false", which is
                // how toJson stores these values.
                if (json.has("allNodes")) sopt.allNodes = json.getBoolean("allNodes");
                if (json.has("subCat")) sopt.subCat = json.getBoolean("subCat");

                if (json.has("orderByNode")) sopt.orderByNode = json.getString("orderByNode");
                if (json.has("playlistName")) sopt.playlistName = json.getString("playlistName");
                if (json.has("pName")) sopt.publisherName = json.getString("pName");
                if (json.has("subCatId")) sopt.subCatId = json.getString("subCatId");
                if (json.has("pName")) sopt.publisherName = json.getString("pName");
                if (json.has("paid")) sopt.paid = json.getString("paid");
                if (json.has("maxDollars")) sopt.maxDollars = json.getString("maxDollars");
                if (json.has("minRating")) sopt.minRating = json.getString("minRating");
                if (json.has("minDownloads")) sopt.minDownloads = json.getString("minDownloads");
                if (json.has("maxDownloads")) sopt.maxDownloads = json.getString("maxDownloads");
                if (json.has("sortFilter")) sopt.sortFilter = json.getString("sortFilter");
                if (json.has("priceFilterName")) sopt.priceFilterName = json.getString("priceFilterName");
                if (json.has("popularFilterName")) sopt.popularFilterName = json.getString("popularFilterName");
                sopt.minEditors = json.optString("minEditors");
                if (json.has("traitList")) sopt.traits = splitToList(json.getString("traitList"));
                if (json.has("traitFamilyList")) sopt.traitFamilies = splitToList(json.getString("traitFamilyList"));

            } catch (JSONException e) {
                Log.e("FeedCard", "conversion from json failed");
            }
        }
        return sopt;
    }

    public String getTraitList() {
        return joinList(traits);
    }
    /**
     * A null argument leaves the current list unchanged instead of clearing it. For example, "x,y"
     * replaces traits with [x, y].
     */
    public void setTraitList(String traitList) {
        if (traitList != null) this.traits = new ArrayList<String>(Arrays.asList(traitList.split(",")));
    }

    public void setTraitFamilyList(String traitFamilies) {
        if (traitFamilies != null) this.traitFamilies = new ArrayList<String>(Arrays.asList(traitFamilies.split(",")));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the parcel constructor reads by. Booleans take one byte
     * each, with 1 for true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(query);
        parcel.writeString(nodeIds);
        parcel.writeString(sourceId);
        parcel.writeString(removedNodeId);
        parcel.writeString(suggestedNodeIds);
        parcel.writeString(notNodeIds);
        parcel.writeString(templateId);
        parcel.writeString(extraFilter);
        parcel.writeString(category);
        parcel.writeString(type);
        parcel.writeByte((byte) (allNodes ? 1 : 0));
        parcel.writeByte((byte) (subCat ? 1 : 0));
        parcel.writeString(orderByNode);
        parcel.writeString(playlistName);
        parcel.writeString(publisherName);
        parcel.writeString(subCatId);
        parcel.writeString(paid);
        parcel.writeString(maxDollars);
        parcel.writeString(minRating);
        parcel.writeString(minDownloads);
        parcel.writeString(minRatingCount);
        parcel.writeString(maxDownloads);
        parcel.writeString(sortFilter);
        // Serializable writing keeps a null list as null, so the reader gets back exactly what was
        // stored.
        parcel.writeSerializable(traits);
        parcel.writeSerializable(traitFamilies);
        parcel.writeByte((byte) (cacheable ? 1 : 0));
        parcel.writeByte((byte) (includeAll ? 1 : 0));
        parcel.writeString(followedSearchId);
        parcel.writeString(priceFilterName);
        parcel.writeString(popularFilterName);
        parcel.writeString(minEditors);
        parcel.writeString(extraValue);
    }
}
