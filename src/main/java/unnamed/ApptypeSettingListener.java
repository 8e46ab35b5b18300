/*
 * Reacts to a change of an app-type preference in two ways. It queues a background VoteRequest
 * that sends the new value to the feed app-type settings endpoint, and it records an analytics
 * event. The preference key and the new value are read with fallbacks, and the change is always
 * accepted.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.android.volley.Request.Priority;

import java.util.HashMap;

final class ApptypeSettingListener implements Preference.OnPreferenceChangeListener {

    final Context context;
    final String apptype;
    ApptypeSettingListener(Context context, String apptype) {
        this.context = context;
        this.apptype = apptype;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference != null ? preference.getKey() : "N/A";
        // A null new value is sent as "0" and a null preference is logged under the key "N/A".
        String value = newValue != null ? newValue.toString() : "0";
        String endopoint = "/api/json/feed/updateApptypeSetting";
        // The app type and the upper-cased value are joined into a single parameter, for example
        // app type "game" with value "true" gives "game:TRUE".
        HashMap<String, String> params = RequestBuilder.buildParams(context, new String[]{"apptypeSetting", apptype + ":" + value.toUpperCase()});
        String url = RequestBuilder.buildUrl(context,endopoint);
        Logger.debug("Update feed setting call %s", RequestBuilder.buildUrl(context,params, endopoint, false));

        VoteRequest feedRequest = new VoteRequest(context,url, params, VoteRequest.createEmptyListener(context), VoteRequest.createErrorListener(context), Priority.NORMAL);
        RequestManager.getInstance(context).runInBackground((Runnable) feedRequest);

        AnalyticsTracker.sendEvent(context, SettingsHelper.settingsCategory, key, value, 0L);

        return true;
    }
}
