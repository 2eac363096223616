/*
 * Reads and writes one string in a private preferences file, reached through the context held in
 * AdvertiserSharedData.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The advertiser side's preferences: the device id the server gave this device.
 */
public class SharedPreferenceManager {
	private static final String PREFERENCES = "W3iAdvertiser";
	private static final String W3I_DEVICE_ID = "W3iDeviceId";

	private final SharedPreferences preferences;

	public SharedPreferenceManager() {
		// The context must be stored first; if getContext returns null, this line throws
		// NullPointerException.
		preferences = AdvertiserSharedData.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void storeW3iDeviceId(String deviceId) {
		// commit writes synchronously, so a following DeviceManager.updateW3iDeviceId reads the
		// new value.
		preferences.edit().putString(W3I_DEVICE_ID, deviceId).commit();
	}

	public String loadW3iDeviceId() {
		// Null when no id has been stored yet.
		return preferences.getString(W3I_DEVICE_ID, null);
	}
}
