/*
 * Opens the non-incentivized offer wall under OfferwallManager.lock and ignores any exception.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShowNonIncentOfferWallTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.publisher.showNonIncentOfferWall();
            } catch (Exception e) {
            }
        }
    }
}
