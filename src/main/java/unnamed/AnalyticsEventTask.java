/*
 * Runnable that sends one Google Analytics event hit through the app tracker from FetchGlobal,
 * built from a category, action, label and optional value.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class AnalyticsEventTask implements Runnable {
  final Context context;
  final String category;
  final String action;
  final String label;
  final Long value;

  AnalyticsEventTask(Context context, String category, String action, String label, Long value) {
    this.context = context;
    this.category = category;
    this.action = action;
    this.label = label;
    this.value = value;
  }

  @Override public void run()
  {
    // Only context and category are checked; if either is null, the event is dropped.
    if (context != null && category != null)
    {
      Tracker tracker = FetchGlobal.getTracker(context, TrackerType.APP_TRACKER);
      // Clears any screen name set earlier on the tracker so this hit does not carry it.
      tracker.setScreenName(null);
      HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label);
      if (value != null) {
        builder.setValue(value);
      }
      tracker.send(builder.build());
    }
  }
}
