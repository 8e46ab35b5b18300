/*
 * Clears the search history when the preference is clicked and returns false, so the click is not
 * reported as handled.
 */
package unnamed;

import android.app.Activity;
import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

        final Activity activity;

        PreferenceClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            AppIntents.clearSearchHistory(activity);
            return false;
        }
    }
