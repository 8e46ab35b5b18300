/*
 * Runnable that records a screen view in Google Analytics for the given screen name.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class ScreenViewTask implements Runnable {
  final Context context;
  final String screenName;

  ScreenViewTask(Context context, String screenName) {
    this.context = context;
    this.screenName = screenName;
  }

  @Override public void run() {
    if(context != null && screenName != null)
    {
      Tracker tracker = FetchGlobal.getTracker(context, TrackerType.APP_TRACKER);
      // The screen name stays set on this tracker after the hit; the event, error and exception
      // tasks clear the name on their tracker before sending.
      tracker.setScreenName(screenName);
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }
}
