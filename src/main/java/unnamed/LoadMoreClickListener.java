/*
 * Once the adapter holds items, a tap toggles following of the current search through the
 * activity's tracker. While the adapter is still empty, it only shows a short please-wait toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;

public class LoadMoreClickListener implements View.OnClickListener {
    final BlenderActivity activity;

    public LoadMoreClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter.getItemCount() != 0) {
            activity.tracker.toggleFollow();
        } else {
            Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }
}
