/*
 * Starts a non-incentivized interstitial with the publisher. InterstitialDownloadListener reports
 * the result.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShowNonIncentInterstitialTask implements Runnable {
    final NativeSubclass activity;

    ShowNonIncentInterstitialTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                // A false return counts as an immediate failure. Both flags reset so
                // requestInterstitial can retry, and the inner lock re-enters the monitor already
                // held.
                if (!OfferwallManager.publisher.showNonIncentedInterstitial(this.activity, new InterstitialDownloadListener(this), false)) {
                    synchronized (OfferwallManager.lock) {
                        OfferwallManager.interstitialRequested = false;
                        OfferwallManager.interstitialReady = false;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
