package unnamed;

import android.view.MenuItem;

/**
 * Handles opening search activity when action bar search button is pressed
 */
class AppsFinderSearchListener implements MenuItem.OnMenuItemClickListener {

    final AppsFinderFragment2 fragment;

    AppsFinderSearchListener(AppsFinderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Logs the search-start event under the search category, then opens search. Returning true
        // consumes the click.
        AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        fragment.openSearch();
        return true;
    }

}
