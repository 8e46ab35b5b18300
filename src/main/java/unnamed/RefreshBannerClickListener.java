/*
 * Hides the lost-connection view, then calls reloadFeed with the same flags (true, true, false,
 * true) as the refresh bar and new-items paths.
 */
package unnamed;

import android.view.View;

/**
 * Hides the connection error view and reloads the feed
 */
class RefreshBannerClickListener implements View.OnClickListener {

    final HomeFeedFragment feedFragment;

    RefreshBannerClickListener(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onClick(View v) {
        feedFragment.lostConnView.setVisibility(View.GONE);
        feedFragment.reloadFeed(true, true, false, true);
    }

}
