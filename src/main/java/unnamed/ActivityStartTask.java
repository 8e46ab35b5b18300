/*
 * Runnable that reports the given activity's start to Google Analytics, then passes the same
 * activity to AnalyticsTracker.installExceptionParser.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

final class ActivityStartTask implements Runnable {
  final Activity                    activity;

  ActivityStartTask(Activity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    GoogleAnalytics.getInstance(activity).reportActivityStart(activity);

    AnalyticsTracker.installExceptionParser((Context) activity);
  }
}
