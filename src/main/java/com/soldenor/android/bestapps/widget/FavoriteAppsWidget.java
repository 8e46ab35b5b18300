package com.soldenor.android.bestapps.widget;

/**
 * Widget for displaying favorite apps.
 */
public class FavoriteAppsWidget extends AppWidgetBase {
}
