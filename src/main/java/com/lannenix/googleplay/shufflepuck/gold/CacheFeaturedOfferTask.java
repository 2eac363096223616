/*
 * Asks the offerwall publisher, under OfferwallManager.lock, to fetch and cache a featured offer.
 * FeaturedOfferResponseListener later records whether caching worked.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class CacheFeaturedOfferTask implements Runnable {
    final NativeSubclass activity;

    CacheFeaturedOfferTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            synchronized (OfferwallManager.lock) {
                OfferwallManager.publisher.getAndCacheFeaturedOffer(this.activity, new FeaturedOfferResponseListener(this));
            }
        } catch (Exception e) {
        }
    }
}
