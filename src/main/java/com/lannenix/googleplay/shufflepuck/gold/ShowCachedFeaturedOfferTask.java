/*
 * Shows the publisher's cached featured offer under OfferwallManager.lock. featuredReady was
 * already cleared before this task was posted.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShowCachedFeaturedOfferTask implements Runnable {
    final NativeSubclass activity;

    ShowCachedFeaturedOfferTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.publisher.showCachedFeaturedOffer(this.activity);
            } catch (Exception e) {
            }
        }
    }
}
