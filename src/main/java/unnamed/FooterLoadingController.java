/*
 * Drives the loading indicators of HomeFeedFragment through the StatusListener calls. onStart
 * shows the full-size first spinner when the adapter is empty and otherwise the footer spinner
 * under the list; onFinish removes the footer; onMessage posts EmptyStateRunnable to the
 * fragment's handler; the progress methods only store and return a count.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.R;

/**
 * Handles the feed loading process to show a loading indicator and update feed state items
 */
class FooterLoadingController implements StatusListener {

    /**
     * Last value given to onProgress, returned by getProgress.
     */
    int count;

    final HomeFeedFragment feedFragment;

    FooterLoadingController(HomeFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onProgress(int i) {
        count = i;
    }

    @Override
    public int getProgress() {
        return count;
    }

    @Override
    public void onStart() {
        // A null adapter takes the else branch, so it is treated like a feed that already has
        // items.
        if (feedFragment.feedAdapter != null && feedFragment.feedAdapter.isEmpty()) {
            if(feedFragment.firstSpinner != null)
                feedFragment.firstSpinner.setVisibility(View.VISIBLE);
            if (feedFragment.lostConnView != null) {
                feedFragment.lostConnView.setVisibility(View.GONE);
            }
            if(feedFragment.footerSpinner != null)
                feedFragment.footerSpinner.setVisibility(View.GONE);
        } else {
            if(feedFragment.feedList != null &&
                    feedFragment.feedList.getFooterViewsCount() == 0) {
                feedFragment.feedList.addFooterView(feedFragment.footerView);
            }
            if(feedFragment.footerSpinner != null) {
                feedFragment.footerSpinner.setVisibility(View.VISIBLE);
                feedFragment.footerSpinner.setBackgroundResource(R.drawable.fetch_spin_animation_old);
                // Posting defers the animation start to the spinner's message queue, after the
                // background set above.
                feedFragment.footerSpinner.post(new FooterSpinnerRunnable(this));
            }
        }
    }

    @Override
    public void onFinish() {
        if(feedFragment.footerView != null && feedFragment.feedList != null) {
            feedFragment.feedList.removeFooterView(feedFragment.footerView);
        }
    }

    @Override
    public void onMessage(String s) {
        feedFragment.handler.post(new EmptyStateRunnable(this));
    }
}
