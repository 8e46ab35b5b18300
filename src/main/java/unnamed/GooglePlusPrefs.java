/*
 * Stores Google+ sign-in state, display name and picture url in the default shared preferences,
 * each under its own fixed key. It sets the original app id only when none is stored yet. That id
 * key is the same one FacebookPrefs.loginToServer overwrites and FacebookPrefs.migrateAppId
 * copies.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GooglePlusPrefs {

	/**
	 * Save the original app id unless one is stored already
	 */
	public static void saveAppIdIfAbsent(Context context, String packageAppId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String origId = settings.getString("buzzbox.analytics.appid.orig", null);
		// Keeps the first id saved; a later call leaves it unchanged, even with a different value.
		if (origId == null) {
			putPref(settings, "buzzbox.analytics.appid.orig", packageAppId);
		}
	}
	
	public static void setLoggedIn(Context context, boolean loggedIn) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		putBoolean(settings, "gplus_user_lgoin", loggedIn);
	}
	
	public static void savePictureUrl(Context context, String url) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		putPref(settings, "gplus_users_picture", url);
	}

	public static void saveDisplayName(Context context, String displayName) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		putPref(settings, "gplsu_user_displayanem", displayName);
	}

	public static String getDisplayName(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String user = settings.getString("gplsu_user_displayanem", null);
		return user;
	}

	/**
	 * Get stored user picture url
	 * @param context
	 * @return google user avatar
	 */
	public static String getPictureUrl(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String pictureUrl = settings.getString("gplus_users_picture", null);
		return pictureUrl;
	}
	
	public static boolean isLoggedIn(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Reads false until setLoggedIn has stored a value.
		return settings.getBoolean("gplus_user_lgoin", false);
	}
	
	
	private static void putBoolean(SharedPreferences sharedPreferences, String key, boolean data) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, data);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without reporting failure.
		editor.apply();
	}
	
	private static void putPref(SharedPreferences sharedPreferences, String key, String data) {
		if (key != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// A null data value removes the key, because SharedPreferences treats putString with
			// null as a remove. A null key writes nothing.
			editor.putString(key, data);
			editor.apply();
		}
	}
	
}
