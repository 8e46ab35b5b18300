/*
 * Stores a newly picked language through SettingsHelper, using "en" when the new value is null,
 * and tells the user by toast that it applies after a restart. It also logs the key (or "N/A") and
 * value as a settings analytics event, and returns true to accept the change.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

        final Activity activity;

        LanguageChangeListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference != null ? preference.getKey() : "N/A";
            String value = newValue != null ? newValue.toString() : "en";
            SettingsHelper.setFetchPlusLanguage(activity, value);
            Toast.makeText(activity, "The language will change on the next restart", Toast.LENGTH_LONG).show();
            AnalyticsTracker.sendEvent(activity, SettingsHelper.settingsCategory, key, value, (long) 0);
            return true;
        }
    }
