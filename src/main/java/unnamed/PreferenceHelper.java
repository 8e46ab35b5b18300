/*
 * Static wrappers around SharedPreferences for typed reads and writes, plus counters, flags,
 * playlist markers and an upgrade check kept in the default preferences. Every save ignores a null
 * key and commits with apply, which writes asynchronously. The playlist and starred counters are
 * read, clamped at zero and written back inside static synchronized methods. Those methods share
 * the class lock, so updates made through them do not interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class PreferenceHelper {


    public static void savePreferenceString(SharedPreferences preferences, String key, String value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void savePreferenceInt(SharedPreferences preferences, String key, int value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void savePreferenceLong(SharedPreferences preferences, String key, long value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void removePreference(SharedPreferences preferences, String key) {

            if (key != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(key);
                editor.apply();
            }
    }

    public static void savePreferenceBoolean(SharedPreferences preferences, String key, boolean value) {
        if (key != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static boolean getPreferenceBoolean(SharedPreferences preferences, String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The Long default is unboxed for getLong, so a null defaultValue throws NullPointerException.
     * The result is boxed again on return.
     */
    public static Long getPreferenceLong(SharedPreferences preferences, String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static String  getPreferenceString(SharedPreferences preferences, String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }



    /**
     * Reports whether the stored version code is lower than the installed one, meaning the app was
     * updated since the code was last saved. -1 marks a missing value, so a first run returns
     * false. Example: stored 41 and installed 42 give true, while stored 42 and installed 42 give
     * false. If the app's own package info cannot be found, an analytics action is sent and false
     * is returned.
     */
    public static boolean hasAppBeenUpgraded(Context context, SharedPreferences settings, boolean updateVersionCode) {
        boolean firstRun = false;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsTracker.sendAction(context, "PreferenceHelper.appHasBeenUpgraded", context.getPackageName());
            return firstRun;
        }

        int versionCode = info.versionCode;

        int lastVersionCode = settings.getInt("newVersionCode", -1);
        if (updateVersionCode) {
            // The new code is saved before the comparison, but the comparison uses the value read
            // above, so the result still reflects the previous run.
            PreferenceHelper.savePreferenceInt(settings, "newVersionCode", versionCode);
        }
        if (lastVersionCode != -1 && lastVersionCode < versionCode) {
            firstRun = true;
        }
        return firstRun;
    }


    /**
     * Adds i, which may be negative, to the playlist count and returns the new count. A negative
     * stored value and a result below zero are both clamped to 0. Example: stored 2 with i = -5
     * gives 0, and stored -3 with i = 1 gives 1.
     */
    public static synchronized int addNumPlaylists(Context context, int i) {
        int numLists = PreferenceManager.getDefaultSharedPreferences(context).getInt("NUMPLAYLISTS", 0);

        if (numLists < 0) {
            numLists = 0;
        }

        numLists += i;

        if (numLists < 0) {
            numLists = 0;
        }

        savePreferenceInt(PreferenceManager.getDefaultSharedPreferences(context), "NUMPLAYLISTS", numLists);
        return numLists;
    }

    public static int getNumPlaylists(Context context) {
        return getNumPlaylists(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static int getNumPlaylists(SharedPreferences optionsStore) {
        return optionsStore.getInt("NUMPLAYLISTS", 0);
    }

    /**
     * Same read, clamp, add and clamp steps as addNumPlaylists, applied to the starred count.
     */
    public static synchronized int addNumStarred(Context context, int i) {
        int numStarred = PreferenceManager.getDefaultSharedPreferences(context).getInt("NUMSTARRED", 0);

        if (numStarred < 0) {
            numStarred = 0;
        }

        numStarred += i;

        if (numStarred < 0) {
            numStarred = 0;
        }

        savePreferenceInt(PreferenceManager.getDefaultSharedPreferences(context), "NUMSTARRED", numStarred);
        return numStarred;
    }

    public static int getNumStarred(Context context) {
        return getNumStarred(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static int getNumStarred(SharedPreferences optionsStore) {
        return optionsStore.getInt("NUMSTARRED", 0);
    }

    public static void setFlag(Context context, String key) {
        setFlag(PreferenceManager.getDefaultSharedPreferences(context), key);
    }

    /**
     * Stores true under the key, subject to the same null-key rule as every save.
     */
    public static void setFlag(SharedPreferences optionsStore, String key) {
        savePreferenceBoolean(optionsStore, key, true);
    }

    /**
     * A playlist exists when the string stored under "PlayList." plus HashUtils.md5 of its name
     * equals "exists", ignoring case. Null or empty names always give false, and the name is
     * hashed only after that check.
     */
    public static boolean playlistExists(Context context, String name) {
        SharedPreferences optionsStore = PreferenceManager.getDefaultSharedPreferences(context);
        boolean blank = name == null || (name != null && name.length() < 1);
        return !blank && optionsStore.getString("PlayList." + HashUtils.md5(name), "").equalsIgnoreCase("exists");
    }


    /**
     * Uses the same kind of hashed key as playlistExists, with the "PlayListId." prefix, and
     * returns 0 when no id is stored. There is no blank-name check before hashing.
     */
    public static Long getPlaylistId(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PlayListId." + HashUtils.md5(name), 0);
    }

    public static boolean getPreferenceBoolean2(SharedPreferences preferences, String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
