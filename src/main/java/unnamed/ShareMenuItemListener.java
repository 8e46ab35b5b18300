/*
 * Menu click handler that hands the click to the activity's tracker and reports its share result
 * back to the menu.
 */
package unnamed;

import android.view.MenuItem;

import com.soldenor.android.BlenderActivity;

/**
 * Shares the current search through its follower.
 */
public class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final BlenderActivity activity;

    public ShareMenuItemListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Whatever share() returns becomes the handled flag for this menu click.
        return activity.tracker.share();
    }
}
