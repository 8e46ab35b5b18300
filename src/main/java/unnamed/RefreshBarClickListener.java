/*
 * Hides the sticky bar if present, reloads the feed with the flags used elsewhere (true, true,
 * false, true), hides the clicked view and logs the click.
 */
package unnamed;

import android.view.View;

/**
 * Handles clicks on the refresh bar by reloading the feed
 */
class RefreshBarClickListener implements View.OnClickListener {

    final HomeFeedFragment feedFragment;

    RefreshBarClickListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onClick(View v) {
        if (feedFragment.stickyBar != null) {
            feedFragment.stickyBar.setVisibility(View.GONE);
        }
        feedFragment.reloadFeed(true, true, false, true);
        // The clicked bar itself is hidden as well, separately from stickyBar.
        v.setVisibility(View.GONE);
        // log analytics
        AnalyticsTracker.sendEvent(feedFragment.activity, "fetchplus_feed", "Refresh Bar Clicked", "fetchplus_feed", 0L);
    }
}
