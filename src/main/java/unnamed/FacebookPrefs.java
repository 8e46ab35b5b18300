package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.soldenor.android.bestapps.helper.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FacebookPrefs {

	final static public List<String> SCOPE_PERMISSIONS = Arrays.asList("email",
			 "user_birthday", "user_education_history", "user_interests", "user_likes", "publish_stream",  "manage_pages");
	
	public static final Uri FACEBOOK_URI = Uri.parse("http://m.facebook.com");
	
	/**
	 * Get Facebook user first name
	 * @param context Application context
	 * @return User's first name
	 */
	public static String getFirstName(Context context, String defaultValue) {
		HashMap<String, String> userData = getUserData(context);
		String firstName = userData.get("firstName");
		return firstName != null ? firstName : defaultValue;
	}
	
	/**
	 * Get Facebook user last name
	 * @param context Application context
	 * @return User's last name
	 */
	public static String getLastName(Context context, String defaultValue) {
		HashMap<String, String> userData = getUserData(context);
		String firstName = userData.get("lastName");
		return firstName != null ? firstName : defaultValue;
	}
	
	/**
	 * Get Facebook user full name
	 * @param context Application context
	 * @return User's full name (first last)
	 */
	public static String getFullName(Context context) {
		// Reads and parses the stored user data on each call, up to four times. An empty first
		// name gives "".
		if (getFirstName(context, "") != null && getFirstName(context, "").length() > 0)
			return  getFirstName(context, "") + " " + getLastName(context, "");
		return "";
	}
	
	/**
	 * Get stored Facebook user picture url
	 * @param context Application context
	 * @return Facebook user picture url 
	 */
	public static String getPicture(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String fbid = settings.getString("fb_user_picture", null);
		
		return fbid;
	}
	
	/**
	 * Save Facebook user picture url for later
	 * @param context Application context
	 * @param url Picture url
	 */
	public static void savePicture(Context context, String url) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		putPref(settings, "fb_user_picture", url);
	}
	
	/**
	 * Sizes below 100 become 200 and sizes above 350 become 350. So 50 gives 200, 150 stays 150,
	 * and 500 gives 350.
	 */
	public static String buildPictureUrl(String id, int size) {
		if (size < 100)
			size = 200;
		if (size > 350)
			size = 350;
		return "https://graph.facebook.com/"+id+"/picture?width="+size+"&height="+size;
	}
	
	public static HashMap<String, String> getUserData(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing entry is passed on as "". Callers call get on the result directly, so it must
		// not be null.
		String string = settings.getString("fb_user_data", "");
		
		return StringUtils.stringToMap(string);
	}
	
	public static void saveUserData(Context context, String fbid, String email, String firstName,
			String lastName, String gender, String locale) {
		StringBuilder builder = new StringBuilder();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Nothing is stored without fbid. Fields are written as key=value joined by "-" in this
		// fixed order, and null fields appear as the text "null".
		if (fbid != null) {
			builder.append("fbid").append("=").append(fbid).append("-");
			builder.append("email").append("=").append(email).append("-");
			builder.append("firstName").append("=").append(firstName).append("-");
			builder.append("lastName").append("=").append(lastName).append("-");
			builder.append("gender").append("=").append(gender).append("-");
			builder.append("locale").append("=").append(locale);
			putPref(settings, "fb_user_data", builder.toString());
		}
	}
	

	/**
	 * Check Facebook application is installed.
	 * @param context Application context
	 * @return true if Facebook is installed
	 */
	public static boolean isFacebookInstalled(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			// Only the Facebook app's package is checked, and any lookup failure counts as not
			// installed.
			packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}

		return packageInfo != null;
	}

	public static boolean isLoggedIn(Context context) {
		// Logged in means a token is stored; its validity is not checked.
		return getAccessToken(context) != null;
	}

	/**
	 * Get Facebook access token.
	 * @param context - Activity context
	 */
	static public String getAccessToken(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String fbid = settings.getString("fb_access_token", null);
		
		return fbid;
	}
	
	/**
	 * Save Facebook access token for further use 
	 * @param context - Activity context
	 * @param token Facebook access token
	 */
	static public void saveAccessToken(Context context, String token) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		putPref(settings, "fb_access_token", token);
	}
	
	/**
	 * Migrate App id
	 * @param context Application Context
	 */
	static public void migrateAppId(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Copies the id saved by loginToServer to "com.soldenor.appid". Nothing happens
		// until one has been saved.
		String origId = settings.getString("buzzbox.analytics.appid.orig", null);
		if (origId != null) {
			putPref(settings, "com.soldenor.appid", origId);
		}
	}
	
	
	/**
	 * A null key is skipped. The apply call updates memory at once and writes to disk
	 * asynchronously.
	 */
	private static void putPref(SharedPreferences sharedPreferences, String key, String data) {
		if (key != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, data);
			editor.apply();
		}
	}

	public static String loginToServer(Context context, String packageAppId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Records the app id before the request, so migrateAppId can copy it whatever the login
		// result.
		putPref(settings, "buzzbox.analytics.appid.orig", packageAppId);
		
		HashMap<String, String> params = FacebookPrefs.getUserData(context);
		// The token is null here when none is stored.
		params.put("fbToken", FacebookPrefs.getAccessToken(context));
		params.put("api", "false");
		String result = RequestBuilder.buildUrl(context, RequestBuilder.mergeParams(params, BestAppsApi.buildParams(context)), "/api/json/user/login", false);
		
		return result;
	}
}
