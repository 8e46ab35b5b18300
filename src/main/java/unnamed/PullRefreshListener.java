package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Triggers a refresh of the feed when the user pulls down the feed contents
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeFeedFragment feedFragment;

    PullRefreshListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onRefresh() {
        // The pull referrer is set on the fragment and the adapter before loading. feedAdapter
        // must be non-null.
        feedFragment.referrer = "fetchplus_feed_refresh_feed_pull";
        feedFragment.feedAdapter.sourceTag = feedFragment.referrer;
        feedFragment.loadAdditionalItems(true);
    }
}
