/*
 * Factories for the settings screen's preference listeners, plus helpers for feed, list and
 * language settings kept in SharedPreferences. Some settings get a device-dependent default on
 * first read: when the key is absent, isListDefaultShown decides the value and it is written back,
 * so later reads return the stored value. The phone's language and the app's chosen language are
 * kept under separate keys, and setLocale applies a locale to the context's resources.
 * loadUserPlaylists queues a background request whose listener writes through createSettingsStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.volley.Request.Priority;

import java.util.Locale;

public class SettingsHelper {

    /**
     * Event category that NotificationSettingListener and ApptypeSettingListener use for their
     * analytics. It is public and not final, so a change here affects both.
     */
    public static String settingsCategory = "fetchplus_settings";

    public static ResultCallback createSettingsStore(SharedPreferences optionsStore) {
        return  new FetchPlusSettingsListener(optionsStore);
    }


    public static Preference.OnPreferenceChangeListener notificationSettingListener(Context context) {
        return new NotificationSettingListener(context);
    }

    public static Preference.OnPreferenceChangeListener apptypeSettingListener(Context context, String apptype) {
        return new ApptypeSettingListener(context, apptype);
    }

    public static Preference.OnPreferenceChangeListener activityChangeListener(Activity activity) {
        return new FeedRefreshListener(activity);
    }

    public static Preference.OnPreferenceChangeListener restartChangeListener(Activity activity) {
        return new LanguageChangeListener(activity);
    }

    public static Preference.OnPreferenceClickListener activityClickListener(Activity activity) {
        return new PreferenceClickListener(activity);
    }

    /**
     * The screenshots feed defaults to on unless the list is shown by default on this device.
     */
    public static boolean isScreenshotsFeedEnabled(Context context, SharedPreferences settings) {
        // A missing context or missing settings gives false without storing anything.
        if (context == null || settings == null) {
            return false;
        }
        // The computed default is written on the first call, so later changes of screen size or
        // SDK no longer affect it.
        if (!settings.contains("FETCHPLUS_SCREENSHOTS_FEED")) {
            boolean screenshotsFeedEnabled = !isListDefaultShown(context);
            PreferenceHelper.savePreferenceBoolean(settings, "FETCHPLUS_SCREENSHOTS_FEED", screenshotsFeedEnabled);
            return screenshotsFeedEnabled;
        }
        return settings.getBoolean("FETCHPLUS_SCREENSHOTS_FEED", true);
    }

    public static void loadUserPlaylists(Activity activity, SharedPreferences settings) {
        // Builds the playlist endpoint URL from BestAppsApi's parameters for the activity and logs
        // it. It then queues a PlaylistRequest2 whose success listener writes through the store
        // from createSettingsStore.
        String url = RequestBuilder.buildUrl(null, BestAppsApi.buildParams(activity), "/api/json/feed/playlists", activity);
        Logger.debug("User playlist loader call %s", url);

        PlaylistRequest2 feedRequest = new PlaylistRequest2(activity, url, PlaylistRequest2.createListener(activity, SettingsHelper.createSettingsStore(settings)), PlaylistRequest2.createErrorListener(activity), Priority.NORMAL);
        RequestManager.getInstance(activity).runInBackground((Runnable) feedRequest);
    }

    /**
     * Finds key in a comma-separated settings string and returns whether that entry contains
     * "TRUE". Null is returned when the string is null or lacks the key. Matching uses contains,
     * so the first entry containing key as a substring wins, and only upper-case "TRUE" counts.
     * Example: "a:TRUE,b:FALSE" with key "b" gives false, and with key "a" gives true.
     */
    public static Boolean findBooleanSetting(String playlistSettings, String key) {
        Boolean ret = null;
        if (playlistSettings != null && playlistSettings.contains(key)) {
            String[] settings = playlistSettings.split(",");
            for (String setting : settings) {
                if (setting.contains(key)) {
                    return Boolean.valueOf(setting.contains("TRUE"));
                }
            }
        }
        return ret;
    }

    /**
     * Returns the stored show-list flag. On first read it computes the flag from
     * isListDefaultShown and stores it.
     */
    public static boolean isShowListEnabled(Context context, SharedPreferences settings) {
        boolean showList = true;
        if (settings.contains("FETCHPLUS_SHOWLIST")) {
            showList = settings.getBoolean("FETCHPLUS_SHOWLIST", true);

        } else {
            showList = isListDefaultShown(context);
            PreferenceHelper.savePreferenceBoolean(settings, "FETCHPLUS_SHOWLIST", showList);
        }
        return showList;
    }

    public static boolean isListDefaultShown(Context context) {
        // The list is shown by default on small screens or below API 14.
        return (DeviceSupport.getInstance().isSmallScreen(context.getResources()) || Build.VERSION.SDK_INT < 14);
    }

    public static boolean isNonEnglish(Context context) {
        // Compares the stored phone language, not the current locale, with "en", ignoring case.
        return !getPhoneLanguage(context).equalsIgnoreCase("en");
    }

    /**
     * Records the current default locale's language as the phone language. The resources are then
     * switched to English whenever the app language setting is anything other than "phone".
     */
    public static void applyPhoneLanguage(Context context, final SharedPreferences settings) {
        setPhoneLanguage(context, Locale.getDefault().getLanguage());
        String fetchPlusLanguage = getFetchPlusLanguage(context);
        if (!"phone".equals(fetchPlusLanguage )) {

            setLocale(context, "en", false);
        }
    }

    /**
     * Sets the configuration's locale and applies it with updateConfiguration, which changes
     * resource lookups for this context. Example: "en" makes string lookups use English resources
     * where they exist.
     */
    public static void setLocale(Context context, String language, boolean persistPreference) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static String getPhoneLanguage(Context context) {

        // Falls back to the current default locale's language when nothing is stored.
        return PreferenceHelper.getPreferenceString(PreferenceManager.getDefaultSharedPreferences(context),"PHONE_LANG", Locale.getDefault().getLanguage());
    }

    public static void setPhoneLanguage(Context context, String language) {
        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "PHONE_LANG", language);
    }


    public static void setFetchPlusLanguage(Context context, String language) {

        PreferenceHelper.savePreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "FETCHPLUS_LANG", language);
    }

    public static String getFetchPlusLanguage(Context context) {

        // The default is "phone", and with that value applyPhoneLanguage leaves the locale
        // unchanged.
        return PreferenceHelper.getPreferenceString(PreferenceManager.getDefaultSharedPreferences(context), "FETCHPLUS_LANG", "phone");
    }

    /**
     * Setting the flag explicitly stops isShowListEnabled from computing its device default.
     */
    public static void setShowList(SharedPreferences settings, boolean value) {
        PreferenceHelper.savePreferenceBoolean(settings, "FETCHPLUS_SHOWLIST", value);
    }


}
