/*
 * Reacts to the count of new feed items: it stops both pull-to-refresh indicators, then, for a
 * non-zero count with an adapter present, either reloads the feed or shows a banner with the
 * count.
 */
package unnamed;

import com.android.volley.Response;

/**
 * Handles the result when checking for new items
 */
class FeedCountCallback implements Response.Listener<Integer> {

    final HomeFeedFragment feedFragment;

    FeedCountCallback(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onResponse(Integer integer) {
        if (feedFragment.listSwipeContainer != null) {
            feedFragment.listSwipeContainer.setRefreshing(false);
        }
        if (feedFragment.gridSwipeContainer != null) {
            feedFragment.gridSwipeContainer.setRefreshing(false);
        }
        if (feedFragment.activity == null) feedFragment.activity = feedFragment.getActivity();
        int count = feedFragment.toInt(integer);
        // Near the top (list first visible position below 2, or grid below 4) the feed reloads
        // directly; for example a grid at position 3 reloads, while a list at 5 shows the banner.
        // With neither view present the banner is shown.
        if (feedFragment.feedAdapter != null && count != 0) {
            if (feedFragment.feedList == null && feedFragment.feedGrid == null)
                feedFragment.showNewAppsBanner(count);
            else if ((feedFragment.feedList != null && feedFragment.feedList.getFirstVisiblePosition() < 2) ||
                    (feedFragment.feedGrid != null && feedFragment.feedGrid.getFirstVisiblePosition() < 4))
                feedFragment.reloadFeed(true, true, false, true);
            else
                feedFragment.showNewAppsBanner(count);
        }
    }

}
