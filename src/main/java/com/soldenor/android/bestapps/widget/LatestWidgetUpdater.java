package com.soldenor.android.bestapps.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Draws an apps-of-the-day widget with the apps AppsOfTheDayTask loaded, into the one widget
 * id it was made for, the same way FavoriteWidgetUpdater draws the favorites.
 */
class LatestWidgetUpdater extends FavoriteWidgetUpdater {

    LatestWidgetUpdater(WidgetUpdateService service, Context context, AppWidgetManager widgetManager, int widgetId) {
        super(service, context, widgetManager, widgetId);
    }
}
