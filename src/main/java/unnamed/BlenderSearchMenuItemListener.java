/*
 * Handles a tap on the search menu item by recording an analytics event, then asking the activity
 * to open its search.
 */
package unnamed;

import android.view.MenuItem;

import com.soldenor.android.BlenderActivity;

/**
 * Search item of the search results screen: opens a new search.
 */
public class BlenderSearchMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final BlenderActivity activity;

    public BlenderSearchMenuItemListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search", "Search Start", "action_bar", 0L);
        activity.openSearchFromIcon();
        // Returning true consumes the click, so the menu's default handling for the item does not
        // also run.
        return true;
    }
}
