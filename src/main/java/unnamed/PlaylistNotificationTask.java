/*
 * Sends a playlist's notification on/off setting to the server off the main thread, then shows a
 * toast with the outcome. updateNotification stores its three string arguments (new state,
 * playlist id, name) in fields. showResultToast, called from onPostExecute, reads those fields on
 * the main thread to pick and fill the message.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.UserPlaylist;

public class PlaylistNotificationTask extends AsyncTask {
    final ProfileListAdapter owner;
    Activity activity;
    ImageView iconView;
    ProfileListAdapter host;
    String notifyEnabled, playlistId, playlistName;

    @Override
    protected Object doInBackground(Object[] objects) {
        return updateNotification((String[])objects);
    }

    @Override
    protected void onPostExecute(Object aBoolean) {
        showResultToast((Boolean)aBoolean);
    }

    public PlaylistNotificationTask(ProfileListAdapter owner, Activity act, ImageView findViewById, ProfileListAdapter instance) {
        super();
        this.owner = owner;
        activity = act;
        iconView = findViewById;
        host = instance;
    }

    protected Boolean updateNotification(String... params) {
        Thread.currentThread().setName("T-22");
        Boolean result = false;
        // Expected arguments are index 0 "true" or "false", index 1 the playlist id, index 2 the
        // playlist name.
        notifyEnabled = params[0];
        playlistId = params[1];
        playlistName = params[2];
        try {
            result = UserPlaylist.updateNotification(activity, notifyEnabled, playlistId);
        } catch (Exception e) {
            AnalyticsTracker.sendExceptionReport(activity, "Error updating playlist", e, true);
            Log.e("blackmarket", "AsyncAppsLoading", e);
        }
        // Any exception leaves result false, which leads to the generic notification-setting
        // message.
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void showResultToast(Boolean aBoolean) {
        if (aBoolean) {
            // Boolean.valueOf is true only for "true", ignoring case, so any other text shows the
            // "off" message.
            if (Boolean.valueOf(notifyEnabled)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.myprofile_notification_on, playlistName),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.myprofile_notification_off, playlistName),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.myprofile_notification_setting, playlistName),
                    Toast.LENGTH_LONG).show();
        }
    }
}
