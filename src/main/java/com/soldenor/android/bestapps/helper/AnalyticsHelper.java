package com.soldenor.android.bestapps.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Announces an app event to the running screens as a broadcast of that action (MainActivity
 * listens for "NOTIFICATION").
 */
public class AnalyticsHelper {

	public static void track(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
}
