/*
 * When the notification bar view is tapped, opens the main activity through AppIntents, passing a
 * fixed label and 0.
 */
package unnamed;

import android.view.View;

import com.soldenor.android.BlenderActivity;

public class NotificationClickListener implements View.OnClickListener {
    final BlenderActivity activity;

    public NotificationClickListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppIntents.openMainActivity(activity, "Notification bar clicked", 0);
    }
}
