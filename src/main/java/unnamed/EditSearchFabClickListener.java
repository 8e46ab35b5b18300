/*
 * Each tap passes a fixed edit-search referrer string to the activity's searchWhenLoaded. The
 * tapped view is ignored.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

public class EditSearchFabClickListener implements View.OnClickListener {
    final BlenderActivity activity;

    public EditSearchFabClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchWhenLoaded("fetchplus_searchresults_editsearch_fab");
    }
}
