/*
 * Creates the one OpenGL ES 2 context for the game and records success in the static
 * ShufflePuckView.contextCreated. A second creation request calls NativeSubclass.killProcess
 * instead of creating another context, and every destroy is also followed by killProcess.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class DefaultContextFactory implements ContextFactory {
	//Implements the ContextFactory interface
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		EGLContext rv = null;
		//Make sure only one context is ever created.
		if (ShufflePuckView.contextCreated) {
			NativeSubclass.killProcess();
		} else {
			//Request an OpenGL ES 2.0 context.
			int[] attributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			rv = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
			// A null or EGL_NO_CONTEXT result means creation failed, and contextCreated stays
			// false in that case.
			if ((rv == null) || (rv == EGL10.EGL_NO_CONTEXT)) {
				NativeSubclass.killProcess();
			} else {
				ShufflePuckView.contextCreated = true;
			}
		}
		return rv;
	}
	//Implements the ContextFactory interface
	public final void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {
		egl.eglDestroyContext(display, context);
		// contextCreated is never reset here, so a later createContext call would take the
		// killProcess branch rather than build a new context.
		NativeSubclass.killProcess();
	}
}
