/*
 * Broadcast receiver that copies the stored GCM notification string into the activity's userAgent
 * field and marks a push notification as pending; it reads the activity's preferences, not the
 * broadcast intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.soldenor.android.MainActivity;

public class GcmNotificationReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    public GcmNotificationReceiver(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences preference = MainActivity.getPrefs(activity);
        // Falls back to an empty string when nothing is stored.
        activity.userAgent = preference.getString("GCM_NOTIFICATION", "");
        activity.pushNotification = "notification";
    }
}
