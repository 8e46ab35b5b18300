/*
 * Handles a preference change by showing the feed-refresh toast and logging an analytics event in
 * the settings category. The event carries the preference key (or "N/A") and the new value as text
 * (or "0"). Returning true lets the preference store the new value.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import com.soldenor.android.bestapps.R;

final class FeedRefreshListener implements Preference.OnPreferenceChangeListener {

        final Activity activity;

        FeedRefreshListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Toast.makeText(activity, R.string.toast_refresh_feed, Toast.LENGTH_LONG).show();
            String key = preference != null ? preference.getKey() : "N/A";
            String value = newValue != null ? newValue.toString() : "0";
            AnalyticsTracker.sendEvent(activity, SettingsHelper.settingsCategory, key, value, (long) 0);
            return true;
        }
    }
