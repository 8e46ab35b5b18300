/*
 * Menu item handler that logs the start of a search from the action bar and asks the activity to
 * begin its search.
 */
package unnamed;

import android.view.MenuItem;

import com.soldenor.android.MainActivity;

public class SearchMenuItemClickListener implements MenuItem.OnMenuItemClickListener
{
    final MainActivity activity;

    public SearchMenuItemClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search",
                "Search Start", "action_bar", 0L);
        activity.onSearchRequested();
        // Returning true marks the click as consumed.
        return true;
    }
}
