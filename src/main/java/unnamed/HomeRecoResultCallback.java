/*
 * Volley listener for the home feed response. A successful result marks the app initialized in the
 * default preferences. Any non-null result, successful or not, is handed to the activity, marks
 * the feed initialized in the activity's own preferences and schedules the first-hour alarm. A
 * null response does nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Response;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.Alarm;
import com.soldenor.android.bestapps.model.RecoResult;

public class HomeRecoResultCallback implements Response.Listener<RecoResult>
{
    final MainActivity activity;

    public HomeRecoResultCallback(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(RecoResult recoRes)
    {
        if (recoRes != null && recoRes.isSuccess())
        {
            final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(activity);
            PreferenceHelper.savePreferenceBoolean(mPref, "is_app_initialized", true);
            Log.d("appstation-home", "recoRes.getStatus(): " + recoRes.isSuccess());
        }
        // This branch also runs for failed results, so feed handling and the alarm do not depend
        // on success.
        if (recoRes != null)
        {
            activity.onFeedResult(recoRes);

            // Two preference stores are in play: the default preferences above, the activity's
            // preferences here.
            SharedPreferences prefs = MainActivity.getPrefs(activity);
            PreferenceHelper.savePreferenceBoolean(prefs, "IS_FEED_INITIALIZED", true);
            Alarm alarm = new Alarm();
            alarm.scheduleFirstHourAlarm(activity);
        }
    }
}
