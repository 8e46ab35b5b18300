/*
 * Hides the lost-connection view and asks the activity to refresh the search with a null trait
 * name, so a tap retries a failed load.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

public class ResetSearchClickListener implements View.OnClickListener {
    final BlenderActivity activity;

    public ResetSearchClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.lostConn.setVisibility(View.GONE);
        BlenderActivity.refreshSearch(activity, true, null);
    }
}
