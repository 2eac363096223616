/*
 * Picks the EGL configuration for the game surface in two passes: eglChooseConfig first reports
 * how many configs meet a minimum attribute list, then fills an array of that size. Each
 * candidate's attributes are read back one at a time. A candidate is dropped if it has alpha bits,
 * too little depth or stencil, or lacks window or ES 2 support; otherwise it is sorted into one of
 * eight buckets by 565 or 888 colour and by depth. The first filled bucket in a fixed preference
 * order wins; when nothing matches, NativeSubclass.killProcess is called.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class DefaultConfigChooser implements ConfigChooser {
	//Reads one attribute of a configuration, 0 if it cannot be read.
	private int getConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute) {
		// The value comes through the shared one-element attribValue, so each call overwrites the
		// previous result; a failed query reads as 0, which fails every bucket test below.
		return egl.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : 0;
	}
	//Implements the ConfigChooser interface
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay disp) {
		EGLConfig rv = null;
		int[] lConfigCount = new int[1];
		//Minimum acceptable configuration: 4 bits per colour component, a 16 bit depth buffer,
		//an 8 bit stencil buffer, a window surface and OpenGL ES 2 support.
		int[] lAttributes = {
				EGL10.EGL_RED_SIZE,     4,
				EGL10.EGL_GREEN_SIZE,   4,
				EGL10.EGL_BLUE_SIZE,    4,
				EGL10.EGL_DEPTH_SIZE,   16,
				EGL10.EGL_STENCIL_SIZE, 8,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
				};
		//First get the number of matching configurations.
		egl.eglChooseConfig(disp, lAttributes, null, 0, lConfigCount);
		// The first call passes a null array and size 0, so it only reports how many configs
		// match.
		int configCount = lConfigCount[0];
		// With zero matches the array would be empty, so killProcess is called instead and rv
		// stays null.
		if (configCount <= 0) {
			NativeSubclass.killProcess();
		} else {
	        EGLConfig[] configurations = new EGLConfig[configCount];
	        egl.eglChooseConfig(disp, lAttributes, configurations, configCount, lConfigCount);

	        EGLConfig r565d24s8 = null;
	        EGLConfig r565d32s8 = null;
	        EGLConfig r565d16s8 = null;
	        EGLConfig r565deeper = null;
	        EGLConfig r888d32s8 = null;
	        EGLConfig r888d24s8 = null;
	        EGLConfig r888d16s8 = null;
	        EGLConfig r888deeper = null;
	    	for (EGLConfig conf : configurations) {
	    		int r = getConfigAttrib(egl, disp, conf, EGL10.EGL_RED_SIZE);
	            int g = getConfigAttrib(egl, disp, conf, EGL10.EGL_GREEN_SIZE);
	            int b = getConfigAttrib(egl, disp, conf, EGL10.EGL_BLUE_SIZE);
	            int a = getConfigAttrib(egl, disp, conf, EGL10.EGL_ALPHA_SIZE);
	            int d = getConfigAttrib(egl, disp, conf, EGL10.EGL_DEPTH_SIZE);
	            int s = getConfigAttrib(egl, disp, conf, EGL10.EGL_STENCIL_SIZE);
	            int t = getConfigAttrib(egl, disp, conf, EGL10.EGL_SURFACE_TYPE);
	            int v = getConfigAttrib(egl, disp, conf, EGL10.EGL_RENDERABLE_TYPE);

	            // Stricter than the request: eglChooseConfig treats sizes as minimums, so a config
	            // with 8 alpha bits can still be returned and is dropped here, which makes the a
	            // == 0 tests below always true.
	            if (((d < 16) || (s < 8)) || (a > 0) || ((t & EGL10.EGL_WINDOW_BIT) == 0) ||
	            		((v & EGL14.EGL_OPENGL_ES2_BIT) == 0)) continue;
	            // Because of the null checks, each bucket keeps only the first config seen for it.
	            // The 565 exact-depth buckets demand s == 8, while the 888 buckets accept s >= 8.
	            // Example: a second 565 d32 s8 config finds r565d32s8 already taken and falls
	            // through to r565deeper, since 32 > 24.
	            if ((r565d24s8 == null) && (r == 5) && (g == 6) && (b == 5) && (a == 0) && (d == 24) && (s == 8)) {
	            	r565d24s8 = conf;
			    } else if ((r565d32s8 == null) && (r == 5) && (g == 6) && (b == 5) && (a == 0) && (d == 32) && (s == 8)) {
			    	r565d32s8 = conf;
			    } else if ((r565d16s8 == null) && (r == 5) && (g == 6) && (b == 5) && (a == 0) && (d == 16) && (s == 8)) {
			    	r565d16s8 = conf;
			    } else if ((r565deeper == null) && (r == 5) && (g == 6) && (b == 5) && (a == 0) && (d > 24) && (s >= 8)) {
			    	r565deeper = conf;
			    } else if ((r888d32s8 ==  null) && (r == 8) && (g == 8) && (b == 8) && (a == 0) && (d == 32) && (s >= 8)) {
			    	r888d32s8 = conf;
			    } else if ((r888d24s8 ==  null) && (r == 8) && (g == 8) && (b == 8) && (a == 0) && (d == 24) && (s >= 8)) {
			    	r888d24s8 = conf;
			    } else if ((r888d16s8 ==  null) && (r == 8) && (g == 8) && (b == 8) && (a == 0) && (d == 16) && (s >= 8)) {
			    	r888d16s8 = conf;
			    } else if ((r888deeper == null) && (r == 8) && (g == 8) && (b == 8) && (a == 0) && (d > 24) && (s >= 8)) {
			    	r888deeper = conf;
			    } else continue;
			}
	    	//Order of preference.
	        if (r565d24s8 != null) {
	        	rv = r565d24s8;
	        } else if (r565d32s8 != null) {
	        	rv = r565d32s8;
	        } else if (r565d16s8 != null) {
	        	rv = r565d16s8;
	        } else if (r565deeper != null) {
	        	rv = r565deeper;
	        } else if (r888d24s8 != null) {
	        	rv = r888d24s8;
	        } else if (r888d32s8 != null) {
	        	rv = r888d32s8;
	        } else if (r888d16s8 != null) {
	        	rv = r888d16s8;
	        } else if (r888deeper != null) {
	        	rv = r888deeper;
	        }

	        // Reached when every candidate failed the filter, for instance when all of them carry
	        // alpha bits.
	        if (rv == null) {
	        	NativeSubclass.killProcess();
	        }
		}
		return rv;
	}
	/**
	 * Scratch buffer for getConfigAttrib, overwritten on every query.
	 */
	private int[] attribValue = new int[1];		
}
