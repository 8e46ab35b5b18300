/*
 * Handles the refresh menu item: logs the click, tags the feed with a menu referrer and loads new
 * items.
 */
package unnamed;

import android.view.MenuItem;

/**
 * Triggers a home feed refresh from the action bar menu
 */
class FeedRefreshMenuListener implements MenuItem.OnMenuItemClickListener {

    final HomeFeedFragment feedFragment;

    FeedRefreshMenuListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(feedFragment.activity, "fetchplus_feed", "Refresh Icon Clicked", "action_bar", 0L);
        // The referrer is set before being copied into the adapter's sourceTag, so items from this
        // refresh carry it.
        feedFragment.referrer = "fetchplus_feed_refresh_feed_menu";
        feedFragment.feedAdapter.sourceTag = feedFragment.referrer;
        feedFragment.loadAdditionalItems(true);
        return true;
    }
}
