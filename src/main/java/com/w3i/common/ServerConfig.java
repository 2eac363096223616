/*
 * Builds every server URL by concatenating the manifest base and a path. The base is looked up
 * again on each call, not cached.
 */
package com.w3i.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.w3i.advertiser.AdvertiserSharedData;

/**
 * Turns a server path into a URL. The base URL is the app's manifest meta-data
 * "com.w3i.offerwall.ServerUrl", read through the context the SDK stores.
 */
public final class ServerConfig {
	static final String SERVER_URL_KEY = "com.w3i.offerwall.ServerUrl";

	private ServerConfig() {
	}

	/**
	 * Puts the base URL in front of the path, e.g. "Afpp?SessionId=" gives
	 * "http://host:port/Afpp?SessionId=".
	 */
	public static String applyConfiguration(String path) {
		return getBaseUrl() + path;
	}

	private static String getBaseUrl() {
		// Any failure, such as a null stored context or a missing meta-data bundle, is logged here
		// and falls through to the empty base.
		try {
			Context context = AdvertiserSharedData.getContext();
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			String base = metaData.getString(SERVER_URL_KEY);
			if (base != null) {
				return base;
			}
		} catch (Exception e) {
			Log.e("ServerConfig: cannot read " + SERVER_URL_KEY, e);
		}
		// With no base, the result is the bare path, for example "Advertiser/AppRun".
		return "";
	}
}
