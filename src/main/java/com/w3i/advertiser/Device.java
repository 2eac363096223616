/*
 * Collects device facts for request bodies. The Android id is read once, at construction.
 * DeviceManager fills in the server-given id later. The rest is read live from Build or the file
 * system on every call.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * What the server is told about this device: its ids, model, OS version and state.
 */
public class Device {
	private final String androidId;
	/**
	 * Volatile because DeviceManager sets it under its lock while readers call the unsynchronized
	 * getter.
	 */
	private volatile String w3iDeviceId;

	Device(Context context) {
		// A null context leaves the Android id null, and JsonRequestManager then leaves it out of
		// the id list.
		androidId = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getW3iDeviceId() {
		return w3iDeviceId;
	}

	void setW3iDeviceId(String w3iDeviceId) {
		this.w3iDeviceId = w3iDeviceId;
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** A device with an su binary counts as rooted. */
	public boolean isHacked() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/** True on the SDK's emulator images. */
	public boolean isUsingSdk() {
		return Build.PRODUCT != null && Build.PRODUCT.contains("sdk");
	}
}
