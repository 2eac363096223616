/*
 * Writes a warning that names the EGL function and the readable form of its error code, and
 * returns nothing for the caller to handle.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.GLUtils;
import android.util.Log;

/**
 * Logs failed EGL calls; it never throws.
 */
final class EglErrors {
	static void report(String function, int eglError) {
		Log.w("EglErrors", function + " failed: " + GLUtils.getEGLErrorString(eglError));
	}
}
