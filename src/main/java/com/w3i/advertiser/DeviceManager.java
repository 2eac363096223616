/*
 * Lazily creates the single Device under the class lock and copies the stored server id into it.
 */
package com.w3i.advertiser;

import android.content.Context;

/**
 * Keeps the one Device of the SDK.
 */
public final class DeviceManager {
	private static Device device;

	private DeviceManager() {
	}

	public static synchronized Device getDeviceInstance(Context context) {
		// Only the first caller's context is used; contexts passed later are ignored.
		if (device == null) {
			device = new Device(context);
			// Without a stored context SharedPreferenceManager cannot be built, so the id stays
			// null until updateW3iDeviceId runs.
			if (AdvertiserSharedData.isInitialized()) {
				device.setW3iDeviceId(new SharedPreferenceManager().loadW3iDeviceId());
			}
		}
		return device;
	}

	/** Reloads the device id the server gave, once it has been stored. */
	public static synchronized void updateW3iDeviceId() {
		if (device != null) {
			device.setW3iDeviceId(new SharedPreferenceManager().loadW3iDeviceId());
		}
	}
}
