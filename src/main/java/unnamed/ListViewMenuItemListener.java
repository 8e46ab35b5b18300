/*
 * Switches the blender results from grid to list. It sets one column and the list row layout, and
 * drops the TEXT row at index 1 if one is there. A fresh adapter is built over the same apps,
 * takes state from the old one and replaces it on the activity and the view. The grid-or-list
 * preference is saved as true, and the menu item is rewired to switch back to a grid.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;

import java.util.ArrayList;

public class ListViewMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlenderActivity activity;

    public ListViewMenuItemListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.adapter.setViewMode(0);
        activity.adapter.setLayoutResId(R.layout.blender_list_row);
        // The lookup is rebuilt after the span count drops to 1, so full-width rows and ordinary
        // rows both take the single column.
        activity.gridLayoutManager.setSpanCount(1);
        activity.gridLayoutManager.setSpanSizeLookup(activity.createSpanSizeLookup(activity.gridLayoutManager));
        activity.resultGrid.setLayoutManager(activity.gridLayoutManager);
        if (activity.apps == null)
            activity.apps = new ArrayList<>();
        activity.apps = activity.adapter.getApps();
        // Only index 1 is checked, which undoes the grid's inserted row: [HEADER, TEXT, app]
        // becomes [HEADER, app].
        if (activity.apps.size() > 1 && activity.apps.get(1).appType.equalsIgnoreCase("TEXT"))
            activity.apps.remove(1);

        BlenderListAdapter listAdapter = new BlenderListAdapter(activity.apps, activity, null, 0, 0, activity.cardLayout);
        listAdapter.setSuggestEnabled(false);
        listAdapter.copyStateFrom(activity.adapter);
        listAdapter.setViewMode(0);
        listAdapter.setLayoutResId(R.layout.blender_list_row);
        listAdapter.setSource(activity.referrer);
        activity.adapter = listAdapter;
        activity.resultGrid.setAdapter(activity.adapter);
        SettingsHelper.setShowList(PreferenceManager.getDefaultSharedPreferences(activity), true);
        activity.viewTypeItem.setTitle(R.string.view_as_grid);
        activity.viewTypeItem.setOnMenuItemClickListener(activity.viewAsGridListener());
        activity.sortFilterItem.setOnMenuItemClickListener(activity.sortFilterListener());
        return true;
    }
}
