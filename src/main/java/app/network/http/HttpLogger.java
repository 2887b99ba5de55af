/*
 * Static helpers that write to the Android log under a shared tag. debug output depends on
 * debugEnabled, which is read once at class load; info, warn and error always log.
 */
package app.network.http;

import android.util.Log;

public class HttpLogger {
	public static String tag = "HttpLog";
	public static boolean debugEnabled = Log.isLoggable("HttpLog", Log.VERBOSE);

	public static void debug(String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void info(String message) {
		Log.i(tag, message);
	}

	public static void warn(String message) {
		Log.w(tag, message);
	}

	public static void error(String message) {
		Log.e(tag, message);
	}

	public static void errorWithException(String message, Exception exception) {
		Log.e(tag, message, exception);
	}
}
