/*
 * Search item for MyVendorFragment: it logs the search-start event and opens search, and returning
 * true consumes the click.
 */
package unnamed;

import android.view.MenuItem;

class SearchMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final MyVendorFragment owner;

    SearchMenuItemListener(MyVendorFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(owner.activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        owner.openSearch();
        return true;
    }
}
