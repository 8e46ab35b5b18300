/*
 * Search item for ProfileFragment: it sends the same search-start analytics event as the other
 * screens, then calls openSearch, and returns true to consume the click.
 */
package unnamed;

import android.view.MenuItem;

class ProfileSearchClickListener implements MenuItem.OnMenuItemClickListener {

    final ProfileFragment owner;

    ProfileSearchClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(owner.activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        owner.openSearch();
        return true;
    }
}
