/*
 * Displays the interstitial fetched earlier, under OfferwallManager.lock. showInterstitial cleared
 * interstitialReady before posting this task.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShowPendingInterstitialTask implements Runnable {
    final NativeSubclass activity;

    ShowPendingInterstitialTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.publisher.showNonIncentedPendingInterstitial(this.activity);
            } catch (Exception e) {
            }
        }
    }
}
