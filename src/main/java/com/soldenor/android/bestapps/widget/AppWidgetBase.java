package com.soldenor.android.bestapps.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.soldenor.android.bestapps.CountOpenReceiver;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.List;

import unnamed.ResourceStrings;

/**
 * Base of the widgets that show a row of apps (favorites, apps of the day, latest installed).
 * WidgetUpdateService loads each widget's apps and draws them with updateWidget; a tap on an
 * installed app goes to CountOpenReceiver, which counts the launch and opens it, and a tap on any
 * other app opens its details.
 */
public class AppWidgetBase extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent updater = new Intent(context, WidgetUpdateService.class);
        updater.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updater.putExtra("wids", appWidgetIds);
        context.startService(updater);
    }

    /**
     * Forgets the ids WidgetConfigure recorded; an id is recorded under one prefix only, so the
     * other removals change nothing.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int wid : appWidgetIds) {
            WidgetConfigure.unmarkAppsDayWidget(context, wid);
            WidgetConfigure.unmarkLatestAppsWidget(context, wid);
            WidgetConfigure.unmarkFavAppsWidget(context, wid);
        }
    }

    /**
     * Draws the apps into the widget, or the empty state (which opens the app) for null or no
     * apps. Installed apps show their icon and open through their launcher activity.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, List<App> apps) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_apps);
        views.removeAllViews(R.id.widget_apps);
        PackageManager pm = context.getPackageManager();
        if (apps == null || apps.isEmpty()) {
            views.setViewVisibility(R.id.widget_apps_empty, View.VISIBLE);
            views.setTextViewText(R.id.widget_apps_empty, ResourceStrings.getAppStringFor(context, R.string.widget_open_app));
            views.setOnClickPendingIntent(R.id.widget_apps_empty, PendingIntent.getActivity(context, 0,
                    pm.getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            views.setViewVisibility(R.id.widget_apps_empty, View.GONE);
            for (App app : apps) {
                RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_app_item);
                item.setTextViewText(R.id.widget_app_title, app.getTitle());
                String mainActivity = app.mainActivity;
                Intent launch = pm.getLaunchIntentForPackage(app.packageName);
                if (launch != null) {
                    item.setImageViewBitmap(R.id.widget_app_icon, loadIcon(context, pm, app.packageName));
                    if (mainActivity == null) {
                        mainActivity = launch.getComponent().getClassName();
                    }
                    // The data keeps one PendingIntent per package, since extras do not tell them apart.
                    Intent open = new Intent(context, CountOpenReceiver.class)
                            .setData(Uri.fromParts("package", app.packageName, null))
                            .putExtra("packageName", app.packageName).putExtra("mainActivity", mainActivity);
                    item.setOnClickPendingIntent(R.id.widget_app_item,
                            PendingIntent.getBroadcast(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    item.setOnClickPendingIntent(R.id.widget_app_item,
                            OneAppWidgetProvider.createDetailsIntent(context, app.packageName));
                }
                views.addView(R.id.widget_apps, item);
            }
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static Bitmap loadIcon(Context context, PackageManager pm, String packageName) {
        int size = (int) context.getResources().getDimension(R.dimen.widget_one_app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            Drawable icon = pm.getApplicationIcon(packageName);
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
        } catch (PackageManager.NameNotFoundException e) {
            // removed meanwhile: the slot stays blank
        }
        return bitmap;
    }
}
