/*
 * Search action-bar item for MyAppsFragment: it logs a search-start analytics event, then opens
 * the search screen, and returning true marks the click as handled.
 */
package unnamed;

import android.view.MenuItem;

class FragmentSearchClickListener implements MenuItem.OnMenuItemClickListener {

    final MyAppsFragment fragment;

    FragmentSearchClickListener(MyAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        fragment.openSearch();
        return true;
    }
}
