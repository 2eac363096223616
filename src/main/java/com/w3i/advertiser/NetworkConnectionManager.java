/*
 * A lazy singleton around the system ConnectivityManager. getInstance(Context) must run before the
 * no-argument getInstance returns non-null. release clears the field, so the next
 * getInstance(Context) builds a fresh instance. Both checks query the active network on every
 * call.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and whether over a cellular network.
 */
public class NetworkConnectionManager {
	private static NetworkConnectionManager instance;

	private final ConnectivityManager connectivityManager;

	private NetworkConnectionManager(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized NetworkConnectionManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's, so a passed Activity is not held by
			// the static field.
			instance = new NetworkConnectionManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The manager made by an earlier getInstance(Context), or null. */
	public static synchronized NetworkConnectionManager getInstance() {
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	public boolean isConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network (null) counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isOnCellular() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Only the type is checked, not isConnected, so a mobile network that is not yet connected
		// still returns true.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
