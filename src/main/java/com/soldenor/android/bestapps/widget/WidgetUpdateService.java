/*
 * Background service that redraws home screen widgets whose ids arrive in the "wids" extra of an
 * update intent. For each id it asks AppWidgetManager for the provider class and picks a data
 * source. Favorites and apps of the day are loaded by tasks whose listeners draw the widget later.
 * Any other known widget is drawn at once from the top app list in the database, or with null
 * while migration is not complete. Ids the manager does not know are logged and skipped.
 */
package com.soldenor.android.bestapps.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.task.AppsOfTheDayTask;
import com.soldenor.android.bestapps.task.favorites.FavoriteAppsTask;
import com.soldenor.android.bestapps.task.listener.TaskListener;

import java.util.List;

import unnamed.AppDatabaseHelper;
import unnamed.AppPersistenceManager;
import unnamed.Logger2;
import unnamed.TrackerType;

/**
 * IntentService responsible for updating widgets.
 */
public class WidgetUpdateService extends IntentService {

    // Must create a default constructor
    public WidgetUpdateService() {
        // Used to name the worker thread, important only for debugging.
        super("WidgetUpdateService1");
    }

    /**
     * IntentService runs this on its worker thread one intent at a time; intents with any other
     * action are ignored.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

            // WidgetConfigure's update methods send this extra; an empty array leads to no widget
            // being touched.
            int[] wids = intent.getExtras().getIntArray("wids");
            updateWidgets(wids);
        }
    }

    @SuppressWarnings("deprecation")
    private void updateWidgets(int[] wids) {
        Logger2.log("updating " + wids.length + " widgets");
        AppWidgetManager manager = AppWidgetManager.getInstance(this);

        for (int wid : wids) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(wid);
            if (info != null) {
                String provider = info.provider.getClassName();
                if (provider.equals(FavoriteAppsWidget.class.getName())) {
                    FavoriteAppsTask favoriteLoader = new FavoriteAppsTask(this);
                    // The listener is built for this widget id, so each favorites widget gets its
                    // own task and its own updater.
                    favoriteLoader.listener = newFavoriteUpdater(wid, this, manager);
                    favoriteLoader.execute(new String[0]);
                } else if (provider.equals(AppsOfTheDayWidget.class.getName())) {
                    AppsOfTheDayTask updater = new AppsOfTheDayTask(this,
                            FetchGlobal.getTracker(this, TrackerType.APP_TRACKER));
                    // The apps-of-the-day task is given the listener from newLatestUpdater, a
                    // LatestWidgetUpdater for this id.
                    updater.listener = newLatestUpdater(wid, this, manager);
                    updater.execute(new String[0]);
                } else if (!AppPersistenceManager.isMigrationComplete(false,
                        this)) {
                    // Before migration is complete the widget is drawn with a null list instead of
                    // reading the database.
                    AppWidgetBase.updateWidget(this, manager, wid, null);
                } else {
                    // The database is opened and closed around the one query, so each widget on
                    // this path opens it again.
                    SQLiteDatabase db = AppDatabaseHelper.openDatabase(this);
                    List<App> latestApps = AppPersistenceManager.getInstance(db)
                            .queryTopAppList();
                    AppDatabaseHelper.closeDatabase(db);
                    AppWidgetBase.updateWidget(this, manager, wid, latestApps);
                }
            } else {
                Log.e("fetch", "Widget Update Error: no provider found.");
            }
        }
    }

    private TaskListener newFavoriteUpdater(int widgetId, Context context, AppWidgetManager widgetManager) {
        return new FavoriteWidgetUpdater(this, context, widgetManager, widgetId);
    }

    private TaskListener newLatestUpdater(int widgetId, Context context, AppWidgetManager widgetManager) {
        return new LatestWidgetUpdater(this, context, widgetManager, widgetId);
    }
}
