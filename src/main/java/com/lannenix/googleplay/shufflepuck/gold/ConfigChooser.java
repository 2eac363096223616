/*
 * Narrows GLSurfaceView.EGLConfigChooser to its single method, so implementations here pick one
 * EGL configuration for a display.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ConfigChooser extends GLSurfaceView.EGLConfigChooser {
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
