/*
 * Switches the blender results from list to grid when the menu item is tapped. It takes the
 * current adapter's apps and inserts a TEXT row at index 1 unless a HAND row sits there. It then
 * builds a new adapter sized for the device, copies the old adapter's state into it and installs
 * it on the activity and the grid view. The grid-or-list preference is saved as false, and the
 * menu item is rewired so the next tap switches back to a list.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.ArrayList;

public class GridViewMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlenderActivity activity;

    public GridViewMenuItemListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.adapter.setViewMode(1);
        activity.adapter.setLayoutResId(R.layout.blender_grid_row);
        if (activity.apps == null)
            activity.apps = new ArrayList<>();
        activity.apps = activity.adapter.getApps();
        // With zero or one apps nothing is inserted. For example, [HEADER, app] becomes [HEADER,
        // TEXT, app].
        if (activity.apps.size() > 1 && !activity.apps.get(1).appType.equalsIgnoreCase("HAND")) {
            App app = new App();
            app.appType = "TEXT";
            activity.apps.add(1, app);
        }
        BlenderListAdapter gridAdapter;
        // Landscape 7- and 10-inch layouts get three columns and adapter mode 2; all other devices
        // get two columns and mode 1. In both cases the span lookup is rebuilt so full-width rows
        // still cover every column.
        if (activity.getResources().getBoolean(R.bool.is10Landscape) || activity.getResources().getBoolean(R.bool.is7Landscape)) {
            gridAdapter = new BlenderListAdapter(activity.apps, activity, null, 2, 0, activity.cardLayout);
            activity.gridLayoutManager.setSpanCount(3);
            activity.gridLayoutManager.setSpanSizeLookup(activity.createSpanSizeLookup(activity.gridLayoutManager));
            activity.resultGrid.setLayoutManager(activity.gridLayoutManager);
        } else {
            gridAdapter = new BlenderListAdapter(activity.apps, activity, null, 1, 0, activity.cardLayout);
            activity.gridLayoutManager.setSpanCount(2);
            activity.gridLayoutManager.setSpanSizeLookup(activity.createSpanSizeLookup(activity.gridLayoutManager));
            activity.resultGrid.setLayoutManager(activity.gridLayoutManager);
        }
        gridAdapter.setSuggestEnabled(false);
        gridAdapter.copyStateFrom(activity.adapter);
        gridAdapter.setViewMode(1);
        gridAdapter.setLayoutResId(R.layout.blender_grid_row);
        gridAdapter.setSource(activity.referrer);
        activity.adapter = gridAdapter;
        activity.resultGrid.setAdapter(activity.adapter);
        SettingsHelper.setShowList(PreferenceManager.getDefaultSharedPreferences(activity), false);
        activity.viewTypeItem.setTitle(R.string.view_as_list);
        activity.viewTypeItem.setOnMenuItemClickListener(activity.viewAsListListener());
        activity.sortFilterItem.setOnMenuItemClickListener(activity.sortFilterListener());
        return true;
    }

}
