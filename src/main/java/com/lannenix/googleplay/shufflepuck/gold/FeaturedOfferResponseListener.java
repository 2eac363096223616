/*
 * Completion callback for featured-offer caching. Under OfferwallManager.lock it ends the
 * in-flight request and records whether an offer is now cached.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.w3i.offerwall.listeners.ResponseListener;

final class FeaturedOfferResponseListener implements ResponseListener {
    final CacheFeaturedOfferTask task;

    FeaturedOfferResponseListener(CacheFeaturedOfferTask cacheFeaturedOfferTask) {
        this.task = cacheFeaturedOfferTask;
    }

    @Override // com.w3i.offerwall.listeners.ResponseListener
    public final void onComplete(boolean cached) {
        synchronized (OfferwallManager.lock) {
            // Once this is cleared, isFeaturedOfferReady and showCachedFeaturedOffer act on the
            // new featuredReady value.
            OfferwallManager.featuredRequested = false;
            OfferwallManager.featuredReady = cached;
        }
    }
}
