/*
 * Runnable that marks the details notification as handled by saving DETAILS_NOTIF as false, then
 * after 200 ms posts a DelayedFadeRunnable to start the glow fade.
 */
package unnamed;

import android.os.Handler;

import com.soldenor.android.DetailsActivity;

public class DetailsNotifRunnable implements Runnable {

    final DetailsActivity activity;

    public DetailsNotifRunnable(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreferenceHelper.savePreferenceBoolean(DetailsActivity.getPreferences(activity), "DETAILS_NOTIF", false);

        // new Handler() binds to the looper of the calling thread, so run must execute on a looper
        // thread such as the UI thread.
        new Handler().postDelayed(new DelayedFadeRunnable(this), 200);
    }
}
