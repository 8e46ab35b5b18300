package com.soldenor.android.bestapps.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.task.listener.TaskListener;

import java.util.List;

/**
 * Draws an apps-of-the-day widget with the apps AppsOfTheDayTask loaded, into the one widget
 * id it was made for.
 */
class LatestWidgetUpdater implements TaskListener {

    final WidgetUpdateService service;
    final Context context;
    final AppWidgetManager widgetManager;
    final int widgetId;

    LatestWidgetUpdater(WidgetUpdateService service, Context context, AppWidgetManager widgetManager, int widgetId) {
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
