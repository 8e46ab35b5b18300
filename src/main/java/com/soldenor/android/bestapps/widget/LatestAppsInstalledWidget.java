package com.soldenor.android.bestapps.widget;

/**
 * Home screen widget that displays the latest installed apps.
 */
public class LatestAppsInstalledWidget extends AppWidgetBase {
}
