/*
 * Creates an EGL context for the client version read from the view's eglContextClientVersion at
 * call time. When destroying contexts, it reports failures through EglErrors.report.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class VersionedContextFactory implements ContextFactory {
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		int[] contextAttribList = {clientVersionAttribute, view.eglContextClientVersion, EGL10.EGL_NONE};
		// A version of 0 passes a null attribute list, which leaves the version to EGL's default;
		// a version of 2 sends {EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE}.
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
				view.eglContextClientVersion != 0 ? contextAttribList : null);
	}

	public final void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {
		// A false return is passed to EglErrors.report along with the code from eglGetError, and
		// nothing is thrown here.
		if (!egl.eglDestroyContext(display, context)) {
			EglErrors.report("eglDestroyContext", egl.eglGetError());
		}
	}

	final PlatformBridge view;
	private int clientVersionAttribute;

	VersionedContextFactory(PlatformBridge view) {
		this.view = view;
		clientVersionAttribute = EGL14.EGL_CONTEXT_CLIENT_VERSION;
	}
}
