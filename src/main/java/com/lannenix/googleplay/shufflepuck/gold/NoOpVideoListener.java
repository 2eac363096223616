/*
 * AdColony video listener with empty callbacks, passed to offerV4VC. Rewards arrive through
 * V4vcResultListener instead.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.jirbo.adcolony.AdColonyVideoListener;

final class NoOpVideoListener implements AdColonyVideoListener {
    @Override // com.jirbo.adcolony.AdColonyVideoListener
    public final void onAdColonyVideoStarted() {
    }

    @Override // com.jirbo.adcolony.AdColonyVideoListener
    public final void onAdColonyVideoFinished() {
    }
}
