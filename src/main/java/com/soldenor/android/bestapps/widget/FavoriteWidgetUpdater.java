package com.soldenor.android.bestapps.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.task.listener.TaskListener;

import java.util.List;

/**
 * Draws the favorite apps widget with the starred apps FavoriteAppsTask loaded, into the one
 * widget id it was made for.
 */
class FavoriteWidgetUpdater implements TaskListener {

    final WidgetUpdateService service;
    final Context context;
    final AppWidgetManager widgetManager;
    final int widgetId;

    FavoriteWidgetUpdater(WidgetUpdateService service, Context context, AppWidgetManager widgetManager, int widgetId) {
        this.service = service;
        this.context = context;
        this.widgetManager = widgetManager;
        this.widgetId = widgetId;
    }

    @Override
    public void onTaskComplete(List<App> apps) {
        AppWidgetBase.updateWidget(context, widgetManager, widgetId, apps);
    }
}
