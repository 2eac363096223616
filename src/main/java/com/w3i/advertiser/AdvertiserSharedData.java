/*
 * A static slot for the application context, which W3iConnect stores and ServerConfig,
 * SharedPreferenceManager and DeviceManager read.
 */
package com.w3i.advertiser;

import android.content.Context;

/**
 * The context the SDK keeps for its settings, preferences and device data.
 */
public final class AdvertiserSharedData {
	private static volatile Context context;

	private AdvertiserSharedData() {
	}

	/**
	 * DeviceManager checks this before building a SharedPreferenceManager, because that
	 * constructor dereferences the context.
	 */
	public static boolean isInitialized() {
		return context != null;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
