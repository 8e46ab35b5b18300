/*
 * Reports and logs a failed home-feed request without showing anything to the user or trying a
 * cache.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeFeedErrorListener implements Response.ErrorListener {
    final FeedAdapter feed;

    HomeFeedErrorListener(FeedAdapter feed) {
        this.feed = feed;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnalyticsTracker.sendExceptionReport(feed.activity, "Error loading home feed results", error, true);
        Log.e("facer", "AsyncFeedLoader/", error);
    }
}
