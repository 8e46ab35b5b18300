/*
 * Handles a failed request for new feed items by sending an exception report and logging the
 * error; unlike FeedCacheFallback it neither reads the cache nor changes the UI.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports failures when loading new feed items
 */
class NewFeedItemsErrorHandler implements Response.ErrorListener {

    final HomeFeedFragment feedFragment;

    NewFeedItemsErrorHandler(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        AnalyticsTracker.sendExceptionReport(feedFragment.activity, "Error loading new home feed items", e, true);
        Log.e("facer", "AsyncNewFeedItemsLoader", e);
    }
}
