/*
 * Sends analytics events, screen views, actions, exception reports and activity start and stop
 * notices. Each of these wraps its arguments in a task object and runs it on a newly started
 * thread, so UI-thread callers return at once and there is no ordering between calls.
 * installExceptionParser is the one synchronous method: it swaps the parser of an analytics
 * exception reporter that is already installed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;

public class AnalyticsTracker {

    /**
     * Sends an event on a background thread.
     */
    public static void sendEvent(Context ctx, String category, String action, String label, Long time) {
        new Thread(new AnalyticsEventTask(ctx, category, action, label, time)).start();
    }

    public static void sendScreen(Context ctx, String screenName) {
        new Thread(new ScreenViewTask(ctx, screenName)).start();
    }

    public static void sendAction(Context ctx, String actionName, String info) {
        new Thread(new ErrorEventTask(ctx, actionName, info)).start();
    }

    /**
     * Sends an exception record on a background thread.
     */
    public static void sendException(Context ctx, String errorMessage, Exception extraMemory) {
        sendExceptionReport(ctx, errorMessage, extraMemory, true);
    }

    public static void sendExceptionReport(Context ctx, String errorMsg, Exception exception, boolean fatal) {
        new Thread(new ExceptionReportTask(ctx, exception, fatal)).start();
    }

    public static void startActivityTracking(Activity activity) {
        new Thread(new ActivityStartTask(activity)).start();
    }

    public static void stopActivityTracking(Activity activity) {
        new Thread(new ActivityStopTask(activity)).start();
    }

    /**
     * This takes effect only if the process-wide default uncaught-exception handler is already an
     * ExceptionReporter when it is called; otherwise it changes nothing, so it must run after that
     * reporter is installed.
     */
    public static void installExceptionParser(Context context) {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultUncaughtExceptionHandler instanceof ExceptionReporter) {
            ExceptionParser parser = new PackageExceptionParser(context, null);
            ((ExceptionReporter) defaultUncaughtExceptionHandler).setExceptionParser(parser);
        }
    }
}
