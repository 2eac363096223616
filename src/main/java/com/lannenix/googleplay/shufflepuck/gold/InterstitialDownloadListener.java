/*
 * Callback for a non-incentivized interstitial download. Under OfferwallManager.lock it ends the
 * in-flight request and records whether the download succeeded.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;

final class InterstitialDownloadListener implements OnInterstitialDownloadComplete {
    final ShowNonIncentInterstitialTask task;

    InterstitialDownloadListener(ShowNonIncentInterstitialTask showNonIncentInterstitialTask) {
        this.task = showNonIncentInterstitialTask;
    }

    @Override // com.w3i.offerwall.listeners.OnInterstitialDownloadComplete
    public final void downloadComplete(boolean downloaded) {
        synchronized (OfferwallManager.lock) {
            // A failed download leaves both flags false, so isInterstitialReady stays false and
            // requestInterstitial can post a new request.
            OfferwallManager.interstitialRequested = false;
            OfferwallManager.interstitialReady = downloaded;
        }
    }
}
