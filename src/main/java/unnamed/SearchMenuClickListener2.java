/*
 * Handles a tap on the search menu item: it sends an analytics event, then asks the fragment to
 * open the search screen.
 */
package unnamed;

import android.view.MenuItem;

class SearchMenuClickListener2 implements MenuItem.OnMenuItemClickListener {

    AppsFinderFragment fragment;

    SearchMenuClickListener2(AppsFinderFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        AnalyticsTracker.sendEvent(this.fragment.activity,
                "fetchplus_search",
                "Search Start",
                "action_bar", Long.valueOf(0L));

        this.fragment.openSearch();
        // Returning true marks the click as handled, so it is not passed on to other handlers.
        return true;
    }
}
