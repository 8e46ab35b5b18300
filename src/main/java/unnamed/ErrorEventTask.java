/*
 * Runnable that sends a Google Analytics event in the fixed "FPLUS_ERROR" category, with the given
 * action and label and a value of 0.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class ErrorEventTask implements Runnable {
  final Context context;
  final String action;
  final String label;

  ErrorEventTask(Context context, String action, String label) {
    this.context = context;
    this.action = action;
    this.label = label;
  }

  @Override public void run() {
    // Context, action and label must all be non-null, and so must the tracker, or nothing is sent.
    if(context != null && action != null && label != null)
    {
      Tracker tracker = FetchGlobal.getTracker(context, TrackerType.APP_TRACKER);
      if(tracker != null)
      {
        // Cleared so that no earlier screen name is carried on the event.
        tracker.setScreenName(null);

        tracker.send(
              new HitBuilders.EventBuilder()
                    .setCategory("FPLUS_ERROR")
                    .setAction(action)
                    .setLabel(label)
                    .setValue(0l)
                    .build()
              );
      }
    }
  }
}
