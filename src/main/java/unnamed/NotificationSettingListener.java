/*
 * Reacts to a change of the notification preference in two ways. It queues a background
 * VoteRequest that sends the new value to the feed notification settings endpoint, and it records
 * an analytics event under the shared settings category. The change is always accepted, and a
 * failure of the request does not undo the preference.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import com.android.volley.Request.Priority;

import java.util.HashMap;

final class NotificationSettingListener implements Preference.OnPreferenceChangeListener {

    final Context context;

    NotificationSettingListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference != null ? preference.getKey() : "N/A";
        // A null new value is sent as "0". Unlike the app-type listener, the value is sent as it
        // is, without upper-casing.
        String value = newValue != null ? newValue.toString() : "0";
        String endpoint = "/api/json/feed/updateNotificationSetting";
        HashMap<String, String> params = RequestBuilder.buildParams(context, new String[]{"notificationSetting", value});
        String url = RequestBuilder.buildUrl(context,endpoint);
        // The logged URL includes the parameters, while the request itself uses the bare endpoint
        // URL with the parameters passed separately.
        Logger.debug("Update feed setting call %s", RequestBuilder.buildUrl(context,params, endpoint, false));

        VoteRequest feedRequest = new VoteRequest(context,url, params, VoteRequest.createEmptyListener(context), VoteRequest.createErrorListener(context), Priority.NORMAL);
        RequestManager.getInstance(context).runInBackground((Runnable) feedRequest);

        AnalyticsTracker.sendEvent(context, SettingsHelper.settingsCategory, key, value, 0L);

        return true;
    }
}
