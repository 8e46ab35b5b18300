package unnamed;

import android.view.MenuItem;

/**
 * Handles opening search activity when action bar search button is pressed
 */
class FeedSearchMenuListener implements MenuItem.OnMenuItemClickListener {

    final HomeFeedFragment feedFragment;

    FeedSearchMenuListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The search-start event is sent before search opens. Returning true consumes the click.
        AnalyticsTracker.sendEvent(feedFragment.activity, "fetchplus_feed", "Search Start", "action_bar", 0L);
        feedFragment.openSearch();
        return true;
    }

}
