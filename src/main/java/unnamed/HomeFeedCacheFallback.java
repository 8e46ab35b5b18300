/*
 * Handles a failed home-feed request by reporting it and then trying a cached copy of the same
 * response. The cached entry is found under the key it was built with. When an entry exists, its
 * bytes are parsed as UTF-8 JSON into feed items. They are then delivered to the fragment through
 * the same callback, with the same code and "firstPage" flag, as the success path. With no cached
 * entry, the adapter's listener, if set, is shown the feed error message.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFeedCacheFallback implements Response.ErrorListener {
    final FeedAdapter feed;
    /**
     * Must match the key the original request was cached under, or the fallback never finds an
     * entry.
     */
    final String cacheKey;

    HomeFeedCacheFallback(FeedAdapter feed, String key) {
        this.feed = feed;
        cacheKey = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(feed.activity, "Error loading home feed results", error, true);
        Log.e("facer", "AsyncFeedLoader/", error);
        // Fall back to the cached response for the same request, if any
        Cache.Entry cacheEntry = RequestManager.getInstance(feed.activity).getImageLoader().get(cacheKey);
        if (cacheEntry != null) {
            try {
                Toast.makeText(feed.activity, "Results from cache", Toast.LENGTH_SHORT).show();
                RecoResult result = RecoResult.withDefault(FeedItem.fetchFeed(feed.activity, new JSONObject(new String(cacheEntry.data, "UTF-8"))));
                // "firstPage" is true only when the adapter's page number text is "1", compared
                // without case, for example "1" gives true and "2" gives false.
                result.putExtra("firstPage", Boolean.valueOf(feed.pageNumberText.equalsIgnoreCase("1")));

                // The result code -1 and the fragment callback match the normal success path, so
                // the fragment cannot tell cached results apart except by the toast.
                AppIntents.createRecoCallback(feed.fragment).onResult(-1, result);
            } catch (JSONException | UnsupportedEncodingException e) {
                // A cached body that is not valid JSON is only printed; the user sees the cache
                // toast but gets no results and no error message.
                e.printStackTrace();
            }
        } else if (feed.listener != null) {
            feed.listener.onMessage(feed.activity.getString(R.string.home_feed_error));
        }
    }
}
