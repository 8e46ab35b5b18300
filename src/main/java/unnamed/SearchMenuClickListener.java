/*
 * Menu listener for the search action that logs a search-start analytics event tagged action_bar,
 * then opens the activity's search and returns true as handled.
 */
package unnamed;

import android.view.MenuItem;

import com.soldenor.android.DetailsActivity;

public class SearchMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final DetailsActivity activity;

    public SearchMenuClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search", "Search Start", "action_bar", (long)0);

        activity.onSearchRequested();
        return true;
    }
}
