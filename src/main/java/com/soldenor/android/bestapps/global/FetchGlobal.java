package com.soldenor.android.bestapps.global;

import android.app.Application;
import android.content.Context;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import unnamed.AdQueue;
import unnamed.Fetchlytics;
import unnamed.NativeAd2;
import unnamed.TrackerType;

/**
 * The Application: sets up Fresco and the Facebook SDK, and holds what the whole app shares.
 */
public class FetchGlobal extends Application {

	/** Google Analytics property the trackers report to. */
	private static final String ANALYTICS_PROPERTY_ID = "UA-00000000-1";

	/** The user agent, resolved once per launch by MainActivity. */
	public static String cachedString;

	/** Every Facebook login result is routed through this one manager. */
	public static CallbackManager facebookCallbackManager;

	/** Batches impressions and search events for the logImpressions call. */
	public static Fetchlytics appHelper;

	private static final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	private static AdQueue adQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fresco must be ready before any SimpleDraweeView is inflated.
		Fresco.initialize(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		facebookCallbackManager = CallbackManager.Factory.create();
		appHelper = new Fetchlytics(getApplicationContext());
	}

	/**
	 * One tracker per type, made on first use.
	 */
	public static synchronized Tracker getTracker(Context context, TrackerType trackerType) {
		Tracker tracker = trackers.get(trackerType);
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(ANALYTICS_PROPERTY_ID);
			trackers.put(trackerType, tracker);
		}
		return tracker;
	}

	/**
	 * The next queued sponsored ad, or null when none is queued. The queue starts loading ads on
	 * first use.
	 */
	public static synchronized NativeAd2 getGlobalSettings(Context context) {
		if (adQueue == null) {
			adQueue = new AdQueue(context.getApplicationContext());
			adQueue.loadAd();
		}
		return adQueue.pollAd();
	}

	public static Context getGlobalContext(Context context) {
		return context.getApplicationContext();
	}

	/** Turns the impression batching of appHelper on or off. */
	public static void setAppHelperFlag(boolean enabled) {
		appHelper.setEnabled(enabled);
	}
}
