/*
 * Creates and destroys EGL window surfaces with default attributes, turning an
 * IllegalArgumentException from eglCreateWindowSurface into a null result.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class DefaultSurfaceFactory implements SurfaceFactory {
	public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow) {
		EGLSurface result;
		try {
			result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		} catch (IllegalArgumentException e)
		{
			// Null is returned in place of the exception, so the caller sees a failed creation
			// rather than a thrown error.
			result = null;
		}
		return result;
	}
	public final void destroySurface(EGL10 egl, EGLDisplay display,
			EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
