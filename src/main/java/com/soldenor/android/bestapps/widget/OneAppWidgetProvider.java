/*
 * Drives a home-screen widget that shows one recommended app at a time. Each app is read from a
 * preference slot "widgetorder0", "widgetorder1" and so on, and its icon is read from a disk cache
 * under the same key. Lifecycle callbacks schedule or cancel two alarms. The hourly alarm redraws
 * the slot stored as WIDGET_NEXT_ITEM, while the daily alarm and each onUpdate start
 * OneAppWidgetService, which refills the slots. buildWidgetViews turns one slot into RemoteViews
 * and wires the tap targets; its next button broadcasts back to onReceive with the following slot
 * number, so the widget cycles through the list.
 */
package com.soldenor.android.bestapps.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.soldenor.android.DetailsActivity;
import com.soldenor.android.MainActivity;
import com.soldenor.android.SearchActivity;
import com.soldenor.android.bestapps.Alarm;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import unnamed.DiskCache;
import unnamed.Logger2;
import unnamed.PreferenceHelper;
import unnamed.ResourceStrings;

public class OneAppWidgetProvider extends AppWidgetProvider {
	Alarm alarm = new Alarm();
	/**
	 * Copied into each service intent as "add.new.items" by onUpdate; it is set only from the
	 * daily alarm's BUILD_FEED extra.
	 */
	boolean addNewItems = false;

	public boolean getAddNewItems() {
		return addNewItems;
	}

	public void setAddNewItems(boolean addNewItems) {
		this.addNewItems = addNewItems;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Runs when the first instance is placed. Both alarms later come back through onReceive
		// with the actions matched there.
		alarm.scheduleHourlyWidgetAlarm(context);
		alarm.scheduleDailyWidgetAlarm(context);
	}

	@Override
	public void onDisabled(Context context) {
		alarm.cancelHourlyWidgetAlarm(context);
		alarm.cancelDailyWidgetAlarm(context);
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget broadcasts first, so onEnabled, onDisabled
		// and onUpdate still run for intents that the checks below then drop for lacking extras.
		super.onReceive(context, intent);
		if (context == null) {
			return;
		}
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String action = intent.getAction();
		// Hourly tick: redraws the slot last recorded by createNextItemIntent. The fixed height
		// 444 is not below 100, so buildWidgetViews picks the full layout with the header and the
		// large next button.
		if (action.equals("Alarm.top_apps_widget")) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			int nextItem = preferences.getInt("WIDGET_NEXT_ITEM", 0);
			updateWidget(context, AppWidgetManager.getInstance(context),
					nextItem, 444);
		} else if (action.equals("Alarm.top_apps_widget_one_day")) {
			// Daily tick: the flag must be set before onUpdate runs, because onUpdate copies it
			// into each service intent.
			setAddNewItems(intent.getBooleanExtra("BUILD_FEED", false));
			onUpdate(
					context,
					AppWidgetManager.getInstance(context),
					AppWidgetManager.getInstance(context).getAppWidgetIds(
							new ComponentName(context,
									OneAppWidgetProvider.class)));

		} else {
			// Remaining case is the next-button broadcast from createNextItemIntent. A missing
			// extra reads as 0, which draws the first slot.
			int nextItem = intent.getExtras().getInt("NEXT_ITEM");
			int minHeight = intent.getExtras().getInt("MIN_HEIGHT");
			updateWidget(context, AppWidgetManager.getInstance(context),
					nextItem, minHeight);
		}
	}

	/**
	 * Builds the views for one slot and pushes them to every placed instance at once, because the
	 * update targets the provider component rather than single widget ids. Any exception is logged
	 * and swallowed, so a failed build never propagates to the broadcast or the service that
	 * called it.
	 */
	public static void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int nextItem, int minHeight) {
		try {
			RemoteViews views = buildWidgetViews(context, nextItem, minHeight);
			if (views == null) {
				return;
			}
			ComponentName thisWidget = new ComponentName(context,
					OneAppWidgetProvider.class);
			appWidgetManager.updateAppWidget(thisWidget, views);
			Logger2.log("=============> Views Updated");
		} catch (Exception e) {
			Log.e("bestapps-widget",
					"can't update appWidgetId=" + e.getMessage(), e);
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		for (int widgetId : appWidgetIds) {
			Intent intent = new Intent(context, OneAppWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.putExtra("add.new.items", getAddNewItems());
			// Writing the intent's own URI form into its data makes the intents for different
			// widget ids differ in their data, not only in their extras.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			context.startService(intent);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Returns views for slot nextItem and falls back to slot 0 when that slot is empty. For
	 * example, after the last of nine items (widgetOrder 8) the next button asks for slot 9, finds
	 * nothing and wraps to the first app. The call also overwrites WIDGET_NEXT_ITEM through
	 * createNextItemIntent. minHeight chooses the layout: 1 to 99 gives the compact one, 100 or
	 * more the full one, and 0 or less keeps the layout defaults.
	 */
	public static RemoteViews buildWidgetViews(Context context, int nextItem,
			int minHeight) {

		// Uses the same directory and keys that the service writes icons into, so the icon for
		// slot N is found under "widgetorderN".
		DiskCache fileCache = new DiskCache(context.getDir("WIDGET", 0)
				.toString());
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_one_reco);

		views.setViewVisibility(R.id.widget_empty_progress, View.GONE);

		App app = App.loadFromPreferences(context, "widgetorder" + nextItem);
		// Kept in step with the slot that was actually loaded, so the icon lookup below uses the
		// matching key.
		String prefPath = "widgetorder" + nextItem;
		if (app == null) {
			app = App.loadFromPreferences(context, "widgetorder0");
			prefPath = "widgetorder" + 0;
		}
		if (app == null) {

			// No slot holds an app. When offline, a refresh button retries from slot 0. When
			// online, the text asks the user to open the app, and tapping the container opens the
			// main activity.
			boolean online = isNetworkConnected(context);
			if (online == false) {
				views.setViewVisibility(R.id.widget_empty_message,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
				views.setOnClickPendingIntent(
						R.id.widget_refresh,
						createNextItemIntent(context, 0, minHeight));
			} else {
				views.setViewVisibility(R.id.widget_empty_message,
						View.VISIBLE);
				views.setTextViewText(
						R.id.widget_empty_message,
						ResourceStrings.getAppStringFor(context,
								R.string.widget_open_app));
				views.setViewVisibility(R.id.widget_refresh, View.GONE);
				views.setOnClickPendingIntent(R.id.app_info_container,
						createMainActivityIntent(context));
			}

			views.setViewVisibility(R.id.widget_grid_header_cont, View.VISIBLE);
			views.setViewVisibility(R.id.widget_action_next_small, View.GONE);
			views.setViewVisibility(R.id.widget_action_next, View.GONE);

			views.setViewVisibility(R.id.app_info_container, View.VISIBLE);
			views.setViewVisibility(R.id.app_container, View.GONE);
			views.setViewVisibility(R.id.feed_app_icon, View.GONE);

		} else {

			// Below 100 the header is hidden and only the small next button shows. With no size
			// known (0 or less), these three views keep their layout visibility.
			if (minHeight > 0) {
				if (minHeight < 100) {

					views.setViewVisibility(R.id.widget_grid_header_cont,
							View.GONE);
					views.setViewVisibility(R.id.widget_action_next_small,
							View.VISIBLE);
					views.setViewVisibility(R.id.widget_action_next, View.GONE);

				} else {
					views.setViewVisibility(R.id.widget_grid_header_cont,
							View.VISIBLE);
					views.setViewVisibility(R.id.widget_action_next_small,
							View.GONE);
					views.setViewVisibility(R.id.widget_action_next,
							View.VISIBLE);
				}
			}

			views.setViewVisibility(R.id.app_info_container, View.VISIBLE);
			views.setViewVisibility(R.id.app_container, View.VISIBLE);
			views.setViewVisibility(R.id.widget_empty_message, View.GONE);
			views.setViewVisibility(R.id.widget_refresh, View.GONE);

			views.setTextViewText(R.id.feed_app_title, app.getTitle());

			// Filled and empty stars for the app rating
			Spanned stars5 = Html.fromHtml("");
			Spanned stars0 = Html.fromHtml("&#9734;&#9734;&#9734;&#9734;&#9734;");
			// Rounds the rating to whole stars. For example, 3.7 falls in the range from 3.5 to
			// below 4.5, giving four filled stars and one outline star. A rating of 0 or less
			// keeps the five outline stars set above.
			float point = (float) app.rating;

			if (point > 0 && point < 1.5) {
				stars5 = Html.fromHtml("&#9733;");
				stars0 = Html.fromHtml("&#9734;&#9734;&#9734;&#9734;");
			} else if (point >= 1.5 && point < 2.5) {
				stars5 = Html.fromHtml("&#9733;&#9733;");
				stars0 = Html.fromHtml("&#9734;&#9734;&#9734");
			} else if (point >= 2.5 && point < 3.5) {
				stars5 = Html.fromHtml("&#9733;&#9733;&#9733;");
				stars0 = Html.fromHtml("&#9734;&#9734");
			} else if (point >= 3.5 && point < 4.5) {
				stars5 = Html.fromHtml("&#9733;&#9733;&#9733;&#9733;");
				stars0 = Html.fromHtml("&#9734;");
			} else if (point >= 4.5) {
				stars5 = Html.fromHtml("&#9733;&#9733;&#9733;&#9733;&#9733;");
				stars0 = Html.fromHtml("");
			}

			views.setTextViewText(R.id.feed_app_rating, stars5);
			views.setTextViewText(R.id.widget_rating_empty_star, stars0);
			views.setTextViewText(R.id.feed_app_info, app.downloadCountText);
			views.setTextViewText(R.id.feed_app_size_info, app.size);

			// Without a known height, the large next button is still offered.
			if (minHeight <= 0) {
				views.setViewVisibility(R.id.widget_action_next, View.VISIBLE);
			}

			byte[] bytes = fileCache.getBytes(prefPath);
			// The icon view is filled and shown only when cached bytes exist and decode to a
			// bitmap; otherwise it keeps its layout visibility.
			if (bytes != null && bytes.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				Bitmap iconScaled = null;
				if (bitmap != null) {
					int iconSize = (int) context.getResources().getDimension(
							R.dimen.widget_one_app_icon_size);
					iconScaled = Bitmap.createScaledBitmap(bitmap, iconSize,
							iconSize, true);
					views.setImageViewBitmap(R.id.feed_app_icon, iconScaled);
					views.setViewVisibility(R.id.feed_app_icon, View.VISIBLE);
				}
			}

			// Both next buttons share this one PendingIntent, which asks for the slot after this
			// app's order.
			PendingIntent pendingIntent = createNextItemIntent(context,
					app.widgetOrder + 1, minHeight);

			views.setOnClickPendingIntent(R.id.widget_action_next,
					pendingIntent);
			views.setOnClickPendingIntent(R.id.widget_action_next_small,
					pendingIntent);
			views.setOnClickPendingIntent(R.id.widget_grid_header_search,
					createSearchIntent(context));
			views.setOnClickPendingIntent(R.id.widget_grid_header_brand_cont,
					createMainActivityIntent(context));
			// The icon and the info area open the details screen, and the outer container opens
			// the store listing. Either intent may be null for an empty package name.
			pendingIntent = createDetailsIntent(context, app.getPackageName());
			views.setOnClickPendingIntent(R.id.feed_app_icon, pendingIntent);

			views.setOnClickPendingIntent(R.id.app_info_container,
					pendingIntent);
			pendingIntent = createMarketIntent(context, app.getPackageName());
			views.setOnClickPendingIntent(R.id.feed_container, pendingIntent);

		}
		return views;
	}

	/**
	 * Every next-item intent matches on component and action with request code 0, so
	 * FLAG_UPDATE_CURRENT makes the newest one replace the extras of any earlier one. Building it
	 * also records nextItem as WIDGET_NEXT_ITEM, which the hourly alarm reads.
	 */
	public static PendingIntent createNextItemIntent(Context context,
			int nextItem, int minHeight) {
		Intent intent = new Intent(context, OneAppWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra("NEXT_ITEM", nextItem);
		PreferenceHelper.savePreferenceInt(
				PreferenceManager.getDefaultSharedPreferences(context),
				"WIDGET_NEXT_ITEM", nextItem);
		intent.putExtra("MIN_HEIGHT", minHeight);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	public static PendingIntent createMainActivityIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is required because the activity is started from a widget, outside any
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("referrer",
				"fetchplus_feed_openproduct_widget");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (pendingIntent == null) {
			Logger2.log("* NULL pending intent AppstationActivity");
		}
		return pendingIntent;
	}

	public static PendingIntent createSearchIntent(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("referrer",
				"fetchplus_searchresults_searchicon_widget");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (pendingIntent == null) {
			Logger2.log("* NULL pending intent SearchActivity");
		}
		return pendingIntent;
	}

	/**
	 * Returns null for a null or empty package. The App passed along carries only the package
	 * name.
	 */
	public static PendingIntent createDetailsIntent(Context context,
			String packageName) {
		PendingIntent pendingIntent = null;
		if (packageName == null || packageName.length() == 0) {
			return pendingIntent;
		}
		Intent intent = new Intent(context, DetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		App myApp = new App();
		myApp.setPackageName(packageName);
		intent.putExtra("app", myApp);
		intent.putExtra("referrer",
				"fetchplus_detailpage_openproduct_widget");

		// Unique data so each pending intent stays distinct, also for apps drawn in the same
		// millisecond
		intent.setData(Uri.parse("foobar://" + packageName + "/"
				+ SystemClock.elapsedRealtime()
				+ "0"));
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (pendingIntent == null) {
			Logger2.log("* NULL pending intent AppstationActivity");
		}
		return pendingIntent;
	}

	public static PendingIntent createMarketIntent(Context context,
			String packageName) {
		PendingIntent pendingIntent = null;
		if (packageName == null || packageName.length() == 0) {
			return pendingIntent;
		}
		// Opens the store listing through the market: scheme. Returns null for a null or empty
		// package.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Handles a resize by passing the new minimum height to the service, which then redraws slot 0
	 * with a matching layout instead of refetching the feed. The other three sizes are only
	 * logged.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);

		// Getting the new size
		Bundle extras = newOptions;
		int maxWidth = extras.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH); 
		int maxHeight = extras.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT); 
		int minWidth = extras.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH); 
		int minHeight = extras.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

		Logger2.log(minWidth + "x" + minHeight + " " + maxWidth + "x" + maxHeight);

		// launching the service to handle views updating
		Intent intent = new Intent(context, OneAppWidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("minHeight", minHeight);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		context.startService(intent);
	}

	private static boolean isNetworkConnected(Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
