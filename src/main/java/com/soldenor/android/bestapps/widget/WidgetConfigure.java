/*
 * Records which home screen widgets exist, per widget type, as keys in one private preferences
 * file, and asks the update service to redraw them. When the host starts the activity for a new
 * widget, it reads the widget id, looks up the provider class, writes a key made of that type's
 * prefix plus the id, and sends every recorded id of that type to WidgetUpdateService. The unmark
 * methods remove such a key, and collectWidgetIds turns keys back into ids by cutting off the
 * prefix. Each prefix string and its length constant must therefore stay in step.
 */
package com.soldenor.android.bestapps.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * Activity started when a widget is added.
 * Records the widget id under the preference prefix of its widget type.
 */
public class WidgetConfigure extends Activity {

    /**
     * Lengths of the three key prefixes, used to cut a prefix off a key and get the id back;
     * "apps_day_widget_" has length 16, so key "apps_day_widget_42" yields substring "42" and id
     * 42.
     */
    public static final int appsDayPrefixLength = "apps_day_widget_".length();
    public static final int latestAppsPrefixLength = "latest_apps_widget_".length();
    public static final int favAppsPrefixLength = "fav_apps_widget_".length();

    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so an intent with no extras
     * ends at the id check below.
     */
    int appWidgetId = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set to canceled first so that any early finish, such as for a missing id, tells the host
        // not to add the widget.
        setResult(RESULT_CANCELED);

        // open the database
        AppDatabaseHelper.openDatabase(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(this)
                .getAppWidgetInfo(appWidgetId);
        String widgetProvider = appWidgetInfo.provider.getClassName();

        // The provider class picks the key prefix, and the widgets of that type are then drawn,
        // since the host sends no first update to a widget with a configure activity. A provider
        // that matches none of the three records nothing but still returns OK.
        if (widgetProvider.equals(LatestAppsInstalledWidget.class.getName())) {
            markLatestAppsWidget(this, appWidgetId);
            updateLatestAppsWidgets(this);
        } else if (widgetProvider.equals(AppsOfTheDayWidget.class.getName())) {
            markAppsDayWidget(this, appWidgetId);
            updateAppsDayWidgets(this);
        } else if (widgetProvider.equals(FavoriteAppsWidget.class.getName())) {
            markFavAppsWidget(this, appWidgetId);
            updateFavAppsWidgets(this);
        }

        // set widget results
        Intent resultValue = new Intent();
        // The result carries the same widget id back so the host knows which widget the OK applies
        // to.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    /**
     * Each mark method stores an empty string under prefix plus id; only the key's presence
     * matters, so widget 42 of this type becomes key "apps_day_widget_42".
     */
    static void markAppsDayWidget(Context context, int widgetId) {
        putWidgetKey(context, widgetId, "apps_day_widget_");
    }

    static void markLatestAppsWidget(Context context, int widgetId) {
        putWidgetKey(context, widgetId, "latest_apps_widget_");
    }

    static void markFavAppsWidget(Context context, int widgetId) {
        putWidgetKey(context, widgetId, "fav_apps_widget_");
    }

    /**
     * Each unmark method deletes the key for that prefix and id, and makes no edit when the key is
     * absent.
     */
    static void unmarkAppsDayWidget(Context context, int widgetId) {
        removeWidgetKey(context, widgetId, "apps_day_widget_");
    }

    static void unmarkLatestAppsWidget(Context context, int widgetId) {
        removeWidgetKey(context, widgetId, "latest_apps_widget_");
    }

    static void unmarkFavAppsWidget(Context context, int widgetId) {
        removeWidgetKey(context, widgetId, "fav_apps_widget_");
    }

    /**
     * Appends the ids of the recorded apps-of-the-day widgets to the caller's list without
     * clearing it first.
     */
    public static void loadAppsDayWidgetIds(Context context,
                                            ArrayList<Integer> widgetIds) {
        collectWidgetIds(context, widgetIds, "apps_day_widget_", appsDayPrefixLength);
    }

    /**
     * Gathers every recorded latest-apps widget id and starts WidgetUpdateService with the update
     * action and the ids under extra "wids"; with none recorded the array is empty and the service
     * still starts.
     */
    public static void updateLatestAppsWidgets(Context context) {
        ArrayList<Integer> widgetIds = new ArrayList<Integer>();
        collectWidgetIds(context, widgetIds,
                "latest_apps_widget_", latestAppsPrefixLength);
        // The service reads the ids with getIntArray, so the boxed list is copied into an int
        // array.
        int[] widgetIdIntArray = new int[widgetIds.size()];
        for (int i = 0; i < widgetIdIntArray.length; ++i) {
            widgetIdIntArray[i] = widgetIds.get(i);
        }
        Intent updater = new Intent(context, WidgetUpdateService.class);
        updater.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updater.putExtra("wids", widgetIdIntArray);
        context.startService(updater);
    }

    /**
     * Works like the latest-apps update but for the favorites prefix; the three update methods
     * differ only in which ids they gather.
     */
    public static void updateFavAppsWidgets(Context context) {
        ArrayList<Integer> widgetIds = new ArrayList<Integer>();
        loadFavAppsWidgetIds(context, widgetIds);
        int[] widgetIdIntArray = new int[widgetIds.size()];
        for (int i = 0; i < widgetIdIntArray.length; ++i) {
            widgetIdIntArray[i] = widgetIds.get(i);
        }
        Intent updater = new Intent(context, WidgetUpdateService.class);
        updater.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updater.putExtra("wids", widgetIdIntArray);
        context.startService(updater);
    }

    public static void updateAppsDayWidgets(Context context) {
        ArrayList<Integer> widgetIds = new ArrayList<Integer>();
        loadAppsDayWidgetIds(context, widgetIds);
        int[] widgetIdIntArray = new int[widgetIds.size()];
        for (int i = 0; i < widgetIdIntArray.length; ++i) {
            widgetIdIntArray[i] = widgetIds.get(i);
        }
        Intent updater = new Intent(context, WidgetUpdateService.class);
        updater.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updater.putExtra("wids", widgetIdIntArray);
        context.startService(updater);
    }

    public static void loadFavAppsWidgetIds(Context context,
                                            ArrayList<Integer> widgetIds) {
        collectWidgetIds(context, widgetIds, "fav_apps_widget_", favAppsPrefixLength);
    }

    /**
     * Mark, unmark and collect all open the same preferences file name, so they see the same keys;
     * apply writes in the background and reports no failure.
     */
    static void putWidgetKey(Context context, int appWidgetId, String prefix) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.soldenor.android.bestapps.widget.MyWidgetProvider",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(prefix + appWidgetId, "");
        prefsEditor.apply();
    }

    static void removeWidgetKey(Context context, int appWidgetId, String prefix) {
        String key = prefix + appWidgetId;

        SharedPreferences prefs = context.getSharedPreferences(
                "com.soldenor.android.bestapps.widget.MyWidgetProvider",
                Context.MODE_PRIVATE);
        // Reading the key first means an absent key leads to no editor and no write.
        String widgetKey = prefs.getString(key, null);
        if (widgetKey != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.remove(key);
            prefsEditor.apply();
        }
    }

    static void collectWidgetIds(Context context, ArrayList<Integer> widgetIds,
                                 String prefix, int prefixLength) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.soldenor.android.bestapps.widget.MyWidgetProvider", Context.MODE_PRIVATE);
        // Scans every key in the file, so ids come back in whatever order the key set yields them.
        // None of the three prefixes starts with another, so each key matches one widget type
        // only.
        for (String key : prefs.getAll().keySet()) {
            if (key != null && key.startsWith(prefix)) {
                // Everything after the prefix must be a decimal integer, or parseInt throws
                // NumberFormatException; since map keys are unique, no id is added twice for one
                // prefix.
                int widgetId = Integer.parseInt(key.substring(prefixLength));
                widgetIds.add(widgetId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
