/*
 * Builds its attribute list for the base class from 8-bit red, green and blue, no alpha, no
 * stencil, and the given depth. selectConfig then scans the configs it is handed and returns the
 * first one whose depth and stencil reach the minimums and whose colour and alpha sizes equal the
 * fields exactly; it returns null if none does.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class SimpleConfigChooser extends BaseConfigChooser {
	private int getConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute) {
		return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : 0;
	}
	
	@Override
	public final EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		for (EGLConfig config : configs) {
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
			// Depth and stencil are minimums, so minDepth 16 accepts a config with 24-bit depth,
			// while the colour sizes below must match exactly.
			if ((d >= minDepth) && (s >= minStencil)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
				// Alpha must equal alphaSize, so with the default of 0 any config carrying alpha
				// bits is skipped.
				if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * Scratch buffer for getConfigAttrib, overwritten on every query; a failed read gives 0.
	 */
	private int[] attribValue = new int[1];

	public SimpleConfigChooser(PlatformBridge view, int depthSize) {
		super(view, new int[] {
				EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
		});
		this.view = view;
		minDepth = depthSize;
		// A stencil minimum of 0 accepts any stencil size.
		minStencil = 0;
	}

	protected int minDepth;
	protected int minStencil;
	protected int redSize = 8;
	protected int greenSize = 8;
	protected int blueSize = 8;
	protected int alphaSize = 0;
	final PlatformBridge view;
}
