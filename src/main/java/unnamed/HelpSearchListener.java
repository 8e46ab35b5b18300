/*
 * On a click of the search menu item, logs a Search Start event, opens search through the fragment
 * and returns true to consume the click.
 */
package unnamed;

import android.view.MenuItem;

class HelpSearchListener implements MenuItem.OnMenuItemClickListener {

    final HelpFragment fragment;

    HelpSearchListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(fragment.activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        fragment.openSearch();
        return true;
    }

}
