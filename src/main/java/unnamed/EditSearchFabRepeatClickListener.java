/*
 * Each tap calls the activity's searchWhenLoaded with the same fixed edit-search referrer string,
 * whatever view was tapped. Nothing else is done.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

public class EditSearchFabRepeatClickListener implements View.OnClickListener {
    final BlenderActivity activity;

    public EditSearchFabRepeatClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchWhenLoaded("fetchplus_searchresults_editsearch_fab");
    }
}
