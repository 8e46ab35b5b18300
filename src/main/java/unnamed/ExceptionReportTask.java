/*
 * Runnable that reports an exception to Google Analytics as an exception hit, marked fatal or not,
 * with a description from PackageExceptionParser.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.global.FetchGlobal;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class ExceptionReportTask implements Runnable {
  final Context                     context;
  final Exception                   exception;
  final boolean                     fatal;

  ExceptionReportTask(Context context, Exception exception, boolean fatal) {
    this.context = context;
    this.exception = exception;
    this.fatal = fatal;
  }

  @Override public void run() {
    // If the context, exception or tracker is null, nothing is sent.
    if(context != null && exception != null)
    {
      Tracker tracker = FetchGlobal.getTracker(context, TrackerType.APP_TRACKER);
      if(tracker != null)
      {
        tracker.setScreenName(null);

        // The description uses the name of the thread running this task, which may differ from the
        // thread that threw the exception.
        tracker.send(new HitBuilders.ExceptionBuilder()
              .setDescription(new PackageExceptionParser(context, null)
                    .getDescription(Thread.currentThread().getName(), exception))
              .setFatal(fatal)
              .build());
      }
    }
  }
}
