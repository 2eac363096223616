/*
 * A thin static wrapper over android.util.Log. Each method checks one volatile flag and, if it is
 * set, forwards to the Android call of the same level under the tag W3i. Logging stays off until
 * enableLogging(true); W3iConnect's constructor sets the flag from its argument.
 */
package com.w3i.common;

/**
 * The SDK's log. Messages go to android.util.Log under one tag, and only while logging is enabled.
 */
public final class Log {
	private static final String TAG = "W3i";
	/**
	 * Starts false, so nothing is logged before the flag is turned on.
	 */
	private static volatile boolean enabled = false;

	private Log() {
	}

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void d(String message) {
		// Checked on every call; callers still build the message string even when logging is off.
		if (enabled) {
			android.util.Log.d(TAG, message);
		}
	}

	public static void d(String message, Throwable t) {
		if (enabled) {
			android.util.Log.d(TAG, message, t);
		}
	}

	public static void e(String message) {
		if (enabled) {
			android.util.Log.e(TAG, message);
		}
	}

	public static void e(String message, Throwable t) {
		if (enabled) {
			android.util.Log.e(TAG, message, t);
		}
	}

	public static void i(String message) {
		if (enabled) {
			android.util.Log.i(TAG, message);
		}
	}

	public static void i(String message, Throwable t) {
		if (enabled) {
			android.util.Log.i(TAG, message, t);
		}
	}

	public static void w(String message) {
		if (enabled) {
			android.util.Log.w(TAG, message);
		}
	}

	public static void w(String message, Throwable t) {
		if (enabled) {
			android.util.Log.w(TAG, message, t);
		}
	}
}
