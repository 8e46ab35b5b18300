package unnamed;

import android.util.Log;

/**
 * Debug log of request URLs and flush events. The five names are one operation: the message is
 * formatted with String.format when args are given, and written with Log.d.
 */
public class Logger {

	private static final String TAG = "BestApps";

	public static void debug(String format, Object... args) {
		Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
	}

	public static void info(String format, Object... args) {
		debug(format, args);
	}

	public static void d(String format, Object... args) {
		debug(format, args);
	}

	public static void logDebug(String format, Object... args) {
		debug(format, args);
	}

	public static void logFormat(String format, Object... args) {
		debug(format, args);
	}
}
