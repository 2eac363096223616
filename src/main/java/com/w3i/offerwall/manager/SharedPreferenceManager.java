/*
 * Reads and writes the SDK's strings in one private preferences file through a static handle. Any
 * instance sees the same file once some Context instance has been built. Each store commits
 * synchronously, and storeInterstitial writes the URL and the body as two separate commits.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values. The Context constructor opens the preferences for all instances;
 * the no-argument constructor uses those; before that, or after release(), nothing is stored and
 * every value reads null. Storing null removes a value.
 */
public class SharedPreferenceManager {
	private static final String PREFERENCES_NAME = "W3iPublisherPreferences";
	private static final String KEY_BALANCES = "Balances";
	private static final String KEY_REDEEM_BALANCE = "RedeemBalance";
	private static final String KEY_INTERSTITIAL_URL = "InterstitialUrl";
	private static final String KEY_INTERSTITIAL_BODY = "InterstitialBody";
	private static final String KEY_PREVIOUS_SESSION_END_TIME = "PreviousSessionEndTime";

	/**
	 * Static, so instances made without a context, as SessionManager makes them, still reach the
	 * file.
	 */
	private static SharedPreferences preferences = null;

	public SharedPreferenceManager() {
	}

	public SharedPreferenceManager(Context context) {
		// The application context is used so the handle does not hold on to an activity.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void release() {
		preferences = null;
	}

	public void clearInterstitialData() {
		// Passing null for both removes the two keys, because store treats null as removal.
		storeInterstitial(null, null);
	}

	public String getPreviousSessionEndTime() {
		return load(KEY_PREVIOUS_SESSION_END_TIME);
	}

	/**
	 * The device balance reply, as JSON.
	 */
	public String loadBalances() {
		return load(KEY_BALANCES);
	}

	public String loadInterstitialBody() {
		return load(KEY_INTERSTITIAL_BODY);
	}

	public String loadInterstitialUrl() {
		return load(KEY_INTERSTITIAL_URL);
	}

	/**
	 * The redeem reply, as JSON.
	 */
	public String loadRedeemBalance() {
		return load(KEY_REDEEM_BALANCE);
	}

	public void storeBalances(String balances) {
		store(KEY_BALANCES, balances);
	}

	public void storeInterstitial(String url, String body) {
		store(KEY_INTERSTITIAL_URL, url);
		store(KEY_INTERSTITIAL_BODY, body);
	}

	public void storePreviousSessionEndTime(String endTime) {
		store(KEY_PREVIOUS_SESSION_END_TIME, endTime);
	}

	public void storeRedeemBalance(String redeemBalance) {
		store(KEY_REDEEM_BALANCE, redeemBalance);
	}

	private String load(String key) {
		// A missing key also reads null, the same as having no preferences.
		return preferences == null ? null : preferences.getString(key, null);
	}

	private void store(String key, String value) {
		// The value is dropped without notice when no Context constructor has run.
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes to disk before returning, and its boolean result is not checked.
		editor.commit();
	}
}
