/*
 * Handles a failed home feed request by reporting and logging the error, then trying to serve the
 * feed from the Volley cache entry stored under feedKey. A cached entry is decoded as UTF-8 JSON,
 * turned into feed items and delivered with RESULT_OK through the same reco callback a successful
 * load uses. When there is no entry or parsing fails, the fragment's feedCallbacks, if set,
 * receive the home feed error message.
 */
package unnamed;

import android.app.Activity;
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

/**
 * Falls back to the cached feed when loading the home feed fails
 */
class FeedCacheFallback implements Response.ErrorListener {

    final HomeFeedFragment feedFragment;
    final String feedKey;

    FeedCacheFallback(HomeFeedFragment feedFragment, String feedKey) {
        this.feedFragment = feedFragment;
        this.feedKey = feedKey;
    }

    @Override
    public void onErrorResponse(VolleyError e) {

        AnalyticsTracker.sendExceptionReport(feedFragment.activity, "Error loading home feed results", e, true);

        Log.e("facer", "AsyncFeedLoader/", e);

        Cache.Entry cachedEntry = RequestManager.getInstance(feedFragment.activity).getImageLoader().get(feedKey);
        if (cachedEntry != null) {
            try {
                Toast.makeText(feedFragment.activity, "Results from cache", Toast.LENGTH_SHORT).show();
                RecoResult result = RecoResult.withDefault(FeedItem.fetchFeed(feedFragment.activity, new JSONObject(new String(cachedEntry.data, "UTF-8"))));
                // firstPage is true only when pageNumber equals "1", ignoring case, matching
                // FeedResultCallback.
                result.putExtra("firstPage", feedFragment.pageNumber.equalsIgnoreCase("1"));
                AppIntents.createRecoCallback(feedFragment).onResult(Activity.RESULT_OK, result);
            } catch (JSONException | UnsupportedEncodingException e1) {
                // A corrupt entry ends in the same error message as a cache miss.
                e1.printStackTrace();
                if (feedFragment.feedCallbacks != null) {
                    feedFragment.feedCallbacks.onMessage(feedFragment.activity.getString(R.string.home_feed_error));
                }
            }
        } else if (feedFragment.feedCallbacks != null) {
            feedFragment.feedCallbacks.onMessage(feedFragment.activity.getString(R.string.home_feed_error));
        }
    }

}
