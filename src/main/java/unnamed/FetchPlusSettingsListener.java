/*
 * Copies fields of a UserPlaylistPage result into shared preferences. A totalCount other than -1
 * is saved as text under FETCHPLUS_NOTIFICATION, and the APPLICATION and GAME flags looked up in
 * its title are saved as booleans. A null result saves nothing, and a null title skips both flags.
 * A flag that the lookup returns as null leaves its stored value unchanged.
 */
package unnamed;

import android.content.SharedPreferences;

final class FetchPlusSettingsListener implements ResultCallback {

        final SharedPreferences preferences;

        FetchPlusSettingsListener(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void onResult(int promiseId, Object result) {
            UserPlaylistPage set = (result == null) ? null : (UserPlaylistPage) result;
            if ((set != null) && (set.totalCount != -1)) {
                int totalAppSettings = set.totalCount;
                PreferenceHelper.savePreferenceString(preferences, "FETCHPLUS_NOTIFICATION", totalAppSettings + "");
            }

            if ((set == null) || (set.title == null)) {
                return;
            }

            Boolean apps = SettingsHelper.findBooleanSetting(set.title, "APPLICATION");
            Boolean games = SettingsHelper.findBooleanSetting(set.title, "GAME");

            if (apps != null) {
                PreferenceHelper.savePreferenceBoolean(preferences, "FETCHPLUS_APPTYPE_APP", apps);
            }

            if (games != null) {
                PreferenceHelper.savePreferenceBoolean(preferences, "FETCHPLUS_APPTYPE_GAME", games);
            }
        }
    }
