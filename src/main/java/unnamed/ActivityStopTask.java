/*
 * Runnable that reports the given activity's stop to Google Analytics, then passes the same
 * activity to AnalyticsTracker.installExceptionParser.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

final class ActivityStopTask implements Runnable {
  final Activity                    activity;

  ActivityStopTask(Activity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    GoogleAnalytics.getInstance(activity).reportActivityStop(activity);

    AnalyticsTracker.installExceptionParser((Context) activity);
  }
}
