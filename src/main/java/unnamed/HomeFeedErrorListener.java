package unnamed;

import android.util.Log;

/**
 * Reports a home feed load failure to analytics and the log. It changes no UI and falls back to no
 * cache.
 */
class HomeFeedErrorListener implements ErrorCallback {
    final FeedAdapter feed;

    HomeFeedErrorListener(FeedAdapter feed) {
        this.feed = feed;
    }

    @Override
    public void onError(ApiError error) {
        AnalyticsTracker.sendExceptionReport(feed.activity, "Error loading home feed results", error, true);
        Log.e("facer", "AsyncFeedLoader/", error);
    }
}
