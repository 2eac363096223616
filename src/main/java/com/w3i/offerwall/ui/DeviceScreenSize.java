/*
 * Classifies the screen from the configuration's size bits and keeps the display density.
 * initialize keeps the latest result in a static field for code that has no context.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The device's screen size class and density. initialize(Context) reads them; the static
 * getDeviceScreenSize() then answers without a context.
 */
public class DeviceScreenSize {

	public enum SCREEN_SIZE {
		SMALL, NORMAL, LARGE, EXTRA_LARGE
	}

	private static DeviceScreenSize current = null;

	private final SCREEN_SIZE screenSize;
	private final float density;

	public DeviceScreenSize(Context context) {
		// The mask keeps only the size bits of screenLayout. Undefined or other sizes fall through
		// to NORMAL.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize = SCREEN_SIZE.SMALL;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize = SCREEN_SIZE.LARGE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize = SCREEN_SIZE.EXTRA_LARGE;
				break;
			default:
				screenSize = SCREEN_SIZE.NORMAL;
				break;
		}
		// A scale factor. For example, 1.5 means 1.5 pixels per dip.
		density = context.getResources().getDisplayMetrics().density;
	}

	public static DeviceScreenSize initialize(Context context) {
		current = new DeviceScreenSize(context);
		return current;
	}

	public static SCREEN_SIZE getDeviceScreenSize() {
		// Throws NullPointerException until initialize has run.
		return current.screenSize;
	}

	public SCREEN_SIZE getScreenSize() {
		return screenSize;
	}

	public float getDensity() {
		return density;
	}
}
