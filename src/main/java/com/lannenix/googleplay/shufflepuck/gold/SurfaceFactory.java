/*
 * Restates the two methods of GLSurfaceView.EGLWindowSurfaceFactory as a local type;
 * DefaultSurfaceFactory implements it and returns null when surface creation throws.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public interface SurfaceFactory extends GLSurfaceView.EGLWindowSurfaceFactory {
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);
	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
