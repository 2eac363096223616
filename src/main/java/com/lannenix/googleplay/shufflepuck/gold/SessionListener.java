/*
 * Receives the offerwall session result. Under OfferwallManager.lock it either arms currency
 * redemption or resets all shared offerwall state.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.w3i.offerwall.listeners.W3iSessionListener;

final class SessionListener implements W3iSessionListener {
    final NativeSubclass activity;

    SessionListener(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // com.w3i.offerwall.listeners.W3iSessionListener
    public final void createSessionCompleted(boolean sessionCreated, boolean offerWallAvailable, long sessionValue) {
        synchronized (OfferwallManager.lock) {
            OfferwallManager.sessionActive = sessionCreated;
            OfferwallManager.offerWallReady = offerWallAvailable;
            // A new session always arms offerWallPending. The task is posted only if
            // scheduleOfferWall has also run.
            if (OfferwallManager.sessionActive) {
                OfferwallManager.offerWallPending = true;
                OfferwallManager.redeemPendingCurrency(this.activity);
            } else {
                // A failed session clears every request and ready flag, so no ready check passes
                // and no stale request blocks a new one.
                OfferwallManager.sessionActive = false;
                OfferwallManager.offerWallReady = false;
                OfferwallManager.featuredRequested = false;
                OfferwallManager.featuredReady = false;
                OfferwallManager.offerWallPending = false;
                OfferwallManager.interstitialRequested = false;
                OfferwallManager.interstitialReady = false;
            }
        }
    }
}
