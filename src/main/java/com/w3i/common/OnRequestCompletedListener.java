/*
 * The callback a Request carries; W3iConnect's implementation reads only the boolean.
 */
package com.w3i.common;

/**
 * Told on the main thread when a request has been answered (true) or could not be (false).
 */
public interface OnRequestCompletedListener {
	void requestCompleted(boolean result, Response response);
}
