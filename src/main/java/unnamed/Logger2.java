package unnamed;

/**
 * Both methods drop their input, but callers still build the message strings.
 */
public class Logger2 {

	// Logging is disabled; messages are dropped.
	public static void log(String msg) {
	}

	public static void logError(String msg, Throwable t) {
	}
}
