package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameters and URLs of API calls. Keys and values alternate in the String arrays;
 * a pair whose value is null is left out, since a form body cannot carry a null.
 */
public class RequestBuilder {

    static final String SUGGEST_PATH = "/api/json/search/suggest";

    /**
     * The common parameters (BestAppsApi.buildParams) plus the given pairs.
     */
    public static HashMap<String, String> buildParams(Context context, String... keyValues) {
        HashMap<String, String> params = BestAppsApi.buildParams(context);
        putPairs(params, keyValues);
        return params;
    }

    /**
     * A new map with the entries of first, then those of second.
     */
    public static HashMap<String, String> mergeParams(HashMap<String, String> first, HashMap<String, String> second) {
        HashMap<String, String> merged = new HashMap<String, String>(first);
        merged.putAll(second);
        return merged;
    }

    /**
     * The endpoint of an API path: "http://" + host + path.
     */
    public static String buildUrl(Context context, String path) {
        return "http://" + BestAppsApi.getApiHost(context) + path;
    }

    /**
     * The endpoint with params as its query string. It ends in "?" or "&", so one more pair can be
     * appended as is. Callers pass tracking true for tracking calls; the URL is the same.
     */
    public static String buildUrl(Context context, HashMap<String, String> params, String path, boolean tracking) {
        String query = UrlUtils.buildQuery(params);
        return buildUrl(context, path) + "?" + (query.length() > 0 ? query + "&" : "");
    }

    /**
     * The key a page is cached under: the endpoint with only the given pairs, in their order, so it
     * stays the same whatever the common parameters are.
     */
    public static String buildUrl(Context context, String path, String[] keyValues) {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        putPairs(pairs, keyValues);
        return buildUrl(context, path) + "?" + UrlUtils.buildQuery(pairs);
    }

    /**
     * The endpoint with extraQuery (already encoded, may be null) and params as its query string,
     * ending in "&".
     */
    public static String buildUrl(String extraQuery, HashMap<String, String> params, String path, Context context) {
        String query = UrlUtils.buildQuery(params);
        return buildUrl(context, path) + "?" + (extraQuery != null && extraQuery.length() > 0 ? extraQuery + "&" : "")
                + (query.length() > 0 ? query + "&" : "");
    }

    /**
     * The search-suggestion URL for the text typed so far.
     */
    public static String build(Context context, String text) {
        return buildUrl(context, buildParams(context, "q", text), SUGGEST_PATH, false);
    }

    /**
     * The search query string of one page; null values are left out.
     */
    public static String buildSearchParams(String query, String nodeIds, String removedNodeId, String suggestedNodeIds,
                                           String extraFilter, String type, String category, boolean subCat,
                                           String paid, String maxDollars, String minRating, String minDownloads,
                                           String maxDownloads, String page, String orderByNode, boolean allNodes,
                                           String subCatId, boolean cacheable, boolean includeAll, String tag,
                                           String templateId, boolean cacheAllowed, String publisherName,
                                           String followedSearchId, String searchId, String sortFilter,
                                           String minRatingCount, boolean enabled) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        putPairs(params, new String[]{
                "query", query,
                "nodeIds", nodeIds,
                "removedNodeId", removedNodeId,
                "suggestedNodeIds", suggestedNodeIds,
                "extraFilter", extraFilter,
                "type", type,
                "cat", category,
                "subCat", String.valueOf(subCat),
                "paid", paid,
                "maxDollars", maxDollars,
                "minRating", minRating,
                "minDownloads", minDownloads,
                "maxDownloads", maxDownloads,
                "page", page,
                "orderByNode", orderByNode,
                "allNodes", String.valueOf(allNodes),
                "subCatId", subCatId,
                "cacheable", String.valueOf(cacheable),
                "includeAll", String.valueOf(includeAll),
                "tag", tag,
                "templateId", templateId,
                "cacheAllowed", String.valueOf(cacheAllowed),
                "pname", publisherName,
                "followedSearchId", followedSearchId,
                "searchId", searchId,
                "sortFilter", sortFilter,
                "minRatingCount", minRatingCount,
                "enabled", String.valueOf(enabled)});
        return UrlUtils.buildQuery(params);
    }

    static void putPairs(Map<String, String> params, Object[] keyValues) {
        if (keyValues == null) {
            return;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] != null && keyValues[i + 1] != null) {
                params.put(keyValues[i].toString(), keyValues[i + 1].toString());
            }
        }
    }
}
