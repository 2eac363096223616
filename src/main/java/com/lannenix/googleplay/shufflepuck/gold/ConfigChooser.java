package com.lannenix.googleplay.shufflepuck.gold;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ConfigChooser {
	/**
	 * DefaultConfigChooser returns null when no config fits.
	 */
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
