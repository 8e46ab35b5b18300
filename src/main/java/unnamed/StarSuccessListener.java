/*
 * Applies a confirmed star or unstar. When the reply is not -1 it notifies the callback, marks the
 * starred list as changed, updates the local favorites string, the optional persistence manager
 * and the starred counter, broadcasts the change and may show a top toast. The starred flag picks
 * the direction: false adds the app and true removes it. The toast throttle uses static counters
 * on StarAppRequest that every instance shares. A -1 reply only reaches the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

final class StarSuccessListener implements Response.Listener<Integer> {
    final ResultCallback callback;
    final Activity activity;
    final boolean starred;
    final App thisApp;
    final AppPersistenceManager appManager;

    StarSuccessListener(ResultCallback callback, Activity activity, boolean starred, App thisApp, AppPersistenceManager appManager) {
        this.callback = callback;
        this.activity = activity;
        this.starred = starred;
        this.thisApp = thisApp;
        this.appManager = appManager;
    }

    @Override
    public void onResponse(Integer response) {
        // Unboxing throws NullPointerException if the reply is null.
        int result = response;
        if (result != -1) {
            if (callback != null) {
                // The callback gets code 0 on both branches; only the reply value differs.
                callback.onResult(0, response);
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            PreferenceHelper.savePreferenceBoolean(prefs, "STARRED_UPDATE", true);
            // commit writes this reset synchronously, unlike apply.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("profile.favoriteCount", 0).commit();

            String toastMsg;
            // false adds the app: Y in the manager, true in the broadcast and +1 to the count; the
            // else branch mirrors this with N, false and -1.
            if (!starred) {
                toastMsg = activity.getString(R.string.app_like_toast);
                StarAppRequest.addFavorite(prefs, thisApp.packageName);
                if (appManager != null)
                    appManager.setFavorite(thisApp.packageName, "Y");
                StarAppRequest.broadcastStarred(activity, thisApp.packageName, true);
                PreferenceHelper.addNumStarred(activity, 1);
            } else {
                toastMsg = activity.getString(R.string.app_dislike_toast);
                StarAppRequest.removeFavorite(prefs, thisApp.packageName);
                if (appManager != null)
                    appManager.setFavorite(thisApp.packageName, "N");
                StarAppRequest.broadcastStarred(activity, thisApp.packageName, false);
                PreferenceHelper.addNumStarred(activity, -1);
            }
            activity.sendBroadcast(new Intent("MyProfileActivity.StarredAppsChanged").setPackage("com.soldenor.android.bestapps"));

            // show at most one toast per burst of quick consecutive stars
            if ((StarAppRequest.lastToastTime == 0) || ((SystemClock.elapsedRealtime() - StarAppRequest.lastToastTime) > 10000L) || (StarAppRequest.toastCount==4)) {
                // Reached when no toast has been shown yet, more than 10 s have passed since the
                // last star, or the counter is 4. In a fast run the toast shows on the 1st star
                // and then on the 5th, 10th, 15th and so on: the count goes 1, 2, 3, 4, the 5th
                // star sees 4 and shows, and the reset below returns the count to 0.
                StarAppRequest.toastCount++;
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.notification_custom_toast, null);
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText(toastMsg);
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
            else {
                StarAppRequest.toastCount++;
            }

            // Every confirmed star restarts the 10 s window, whether or not a toast was shown.
            StarAppRequest.lastToastTime = SystemClock.elapsedRealtime();
            // The counter reaches 5 only after a toast shown at 4, so this keeps it between 0 and
            // 4; a time-based toast increments it without a reset.
            if (StarAppRequest.toastCount>4) {
                StarAppRequest.toastCount=0;
            }

        } else {
            if (callback != null) {
                // -1 skips all local updates and the toast.
                callback.onResult(0, response);
            }
        }
    }
}
