/*
 * Volley success listener for one search request: it stamps a non-null response with the fromCache
 * flag fixed at creation, then passes the response and its page text to handleResult.
 */
package unnamed;

import com.android.volley.Response;

/**
 * Callback to handle request responses
 *
 */
class SearchResultCallback2 implements Response.Listener<SearchResponse> {

    final BlenderListAdapter owner;
    final boolean fromCache;
    final String page;

    SearchResultCallback2(BlenderListAdapter owner, boolean fromCache, String page) {
        this.owner = owner;
        this.fromCache = fromCache;
        this.page = page;
    }

    @Override
    public void onResponse(SearchResponse response) {
        if (response != null) {
            response.setCached(fromCache);
        }
        owner.handleResult(response, page);
    }
}
