/*
 * Advertiser callback passed to W3iConnect that ignores the completion result.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.w3i.advertiser.W3iAdvertiser;

final class NoOpAdvertiserListener implements W3iAdvertiser {
    @Override // com.w3i.advertiser.W3iAdvertiser
    public final void onActionComplete(Boolean bool) {
    }
}
