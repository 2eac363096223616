/*
 * Callback told whether an interstitial download succeeded.
 */
package com.w3i.offerwall.listeners;

public interface OnInterstitialDownloadComplete {
	void downloadComplete(boolean success);
}
