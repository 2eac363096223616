/*
 * Opens the offer wall under OfferwallManager.lock and ignores any exception.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShowOfferWallTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.publisher.showOfferWall();
            } catch (Exception e) {
            }
        }
    }
}
