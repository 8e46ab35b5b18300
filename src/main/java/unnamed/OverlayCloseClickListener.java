/*
 * Closes an overlay on the blender screen. It logs an overlay-closed event, shows the action bar
 * again, hides the overlay given at construction and starts the activity's repeating follow
 * fade-in.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;
import com.soldenor.android.bestapps.R;

public class OverlayCloseClickListener implements View.OnClickListener {
    final BlenderActivity activity;
    final View overlay;

    public OverlayCloseClickListener(BlenderActivity activity, View view) {
        this.activity = activity;
        this.overlay = view;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.sendEvent(activity, "fetchplus_search", "Overlay Closed", null, Long.valueOf(0L));
        activity.getSupportActionBar().show();
        overlay.setVisibility(View.GONE);
        activity.fadeInFollow(R.anim.fade_repeat, true, activity);
    }
}
