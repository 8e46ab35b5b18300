/*
 * Refills the provider's widget slots from the recommendation feed. Each start reads the widget id
 * and flags from its intent. A positive minHeight only triggers a redraw of slot 0; otherwise run
 * executes on a new thread. run fetches one page of nine feed items, clears slots 0 to 10, and
 * stores each app item under consecutive "widgetorderN" keys. It also queues each icon into the
 * shared disk cache under the same key, then messages the handler and releases the loader after a
 * pause.
 */
package com.soldenor.android.bestapps.widget;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.FeedItem;
import com.soldenor.android.bestapps.model.RecoResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppIconTarget;
import unnamed.DiskCache;
import unnamed.Logger2;
import unnamed.PreferenceHelper;
import unnamed.ThumbLoader;
import unnamed.WidgetUpdateHandler;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OneAppWidgetService extends IntentService implements Runnable {

	private int widgetId = -1;
	private Intent lastIntent;
	private DiskCache widgetCache;

	private ThumbLoader requestQueue;
	private boolean addNewItems = false;
	List<AppIconTarget> loaders = new ArrayList<AppIconTarget>();

	public OneAppWidgetService() {
		super("WidgetUpdateService1");
	}

	private Handler handler = new WidgetUpdateHandler(this);

	/**
	 * The work starts here rather than in onHandleIntent, which is empty. Each call replaces the
	 * cache, the loader, the widget id and the flag held in fields that run reads.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			widgetCache = new DiskCache(getDir("WIDGET", Context.MODE_PRIVATE)
					.toString());
			lastIntent = intent;
			requestQueue = new ThumbLoader(new Handler(), 16384);
			widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					0);
			addNewItems  = intent.getBooleanExtra("add.new.items", false);
			int minHeight = intent.getIntExtra("minHeight", 0);
			if (minHeight > 0) {
				OneAppWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), 0, minHeight); 
			} else {
				Thread backgroundThread = new Thread(this);
				backgroundThread.start();				
			}
			
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onHandleIntent(Intent intent) {

	}

	@Override
	public void run() {
		loaders = new ArrayList<AppIconTarget>();

		RecoResult diggResult = FeedItem.fetchFeedWithRequest(this, null, false, 
					new String[]{
						"buildFeed", addNewItems ? "true" : "false",
						"page", "1", 
						"itemPerPage", "9",
						"widget", "true"						
					});
		
		if (diggResult == null) {
			Logger2.log("widget home feed loaded NULL");
		} else {
			int counter = 0;
			// Slots are cleared only when the fetch returned items, so an empty result leaves the
			// previous list in place.
			if (diggResult.getFeedItems().size() > 0) {
				// Clear the Preferences, but don't touch images
				clearWidgetOrder(this);
			}
				
			for (FeedItem newFeedItem : diggResult.getFeedItems()) 
				if (newFeedItem.getItemType() == 0) {
					App diggApp = newFeedItem.getApp();
					diggApp.widgetOrder = counter;
					diggApp.saveToPreferences(this, "widgetorder" + counter);
					AppIconTarget iconLoader = new AppIconTarget(OneAppWidgetService.this,newFeedItem.getApp(), widgetCache, "widgetorder"    + counter);
					requestQueue.load(iconLoader, false, true);
					if (loaders != null)
						loaders.add(iconLoader);
					counter++;
				}
		}
		handler.sendEmptyMessage(20);
		 
		releaseResources();		
	}


	/**
	 * Gives queued icon loads two seconds before the loader's caches are cleared and the loader is
	 * shut down.
	 */
	private void releaseResources() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {

		}
		ThumbLoader.clearCaches();

		if (requestQueue != null) {
			requestQueue.shutdown(true);
		}

		loaders = null;

	}
	
	public void clearWidgetOrder(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Removes slots 0 to 10, which covers more than the nine items one page can fill.
		for (int i=0; i<11; i++) {
			PreferenceHelper.removePreference(sharedPref, "widgetorder" + i);
		}
	} 
	
}
