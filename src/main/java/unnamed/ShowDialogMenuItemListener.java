/*
 * Menu handler that gets the sort-and-filter dialog from the activity's static sortFilterDialog
 * and shows it, returning true to consume the click.
 */
package unnamed;

import android.view.MenuItem;

import com.soldenor.android.BlenderActivity;

public class ShowDialogMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlenderActivity activity;

    public ShowDialogMenuItemListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        BlenderActivity.sortFilterDialog(activity).show();
        return true;
    }
}
