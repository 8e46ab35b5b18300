/*
 * Switches the home feed to its empty, lost-connection state: both spinners are hidden, the
 * adapter is cleared, the footer is re-added if the list has none, and a fun-fact text is shown.
 */
package unnamed;

import android.view.View;

/**
 * Shows the empty state view
 */
class EmptyStateRunnable implements Runnable {

    final FooterLoadingController controller;

    EmptyStateRunnable(FooterLoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if(controller.feedFragment.firstSpinner != null) controller.feedFragment.firstSpinner.setVisibility(View.GONE);
        if(controller.feedFragment.footerSpinner != null) controller.feedFragment.footerSpinner.setVisibility(View.GONE);
        if (controller.feedFragment.feedAdapter != null) {
            controller.feedFragment.feedAdapter.clear();
        }
        if(controller.feedFragment.footerView != null && controller.feedFragment.feedList != null &&
                controller.feedFragment.feedList.getFooterViewsCount() == 0) {
            controller.feedFragment.feedList.addFooterView(controller.feedFragment.footerView);
        }
        controller.feedFragment.lostConnView.setVisibility(View.VISIBLE);
        // nextInt(39) picks an index from 0 to 38. Unlike the views above, lostConnView and
        // funFactText are used without null checks, so both must exist.
        controller.feedFragment.funFactText.setText(ResourceStrings.getFffString(HomeFeedFragment.random.nextInt(39), controller.feedFragment.activity));
    }
}
