/*
 * Restates the create and destroy methods of GLSurfaceView.EGLContextFactory as a local type;
 * DefaultContextFactory and VersionedContextFactory implement it, and the view receives one
 * through setEGLContextFactory.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ContextFactory extends GLSurfaceView.EGLContextFactory {
	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);
	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
