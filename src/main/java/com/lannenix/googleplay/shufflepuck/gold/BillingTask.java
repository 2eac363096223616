/*
 * Starts a purchase of the stored product id, choosing one of the two billing back ends when it
 * runs.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.lannenix.googleplay.shufflepuck.gold.billing2.BillingBridge;
import com.lannenix.googleplay.shufflepuck.gold.billing.BillingManager;

final class BillingTask implements Runnable {
    final NativeSubclass activity;
    final String productId;

    BillingTask(NativeSubclass nativeSubclass, String productId) {
        this.activity = nativeSubclass;
        this.productId = productId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When BillingManager has finished setup it handles the purchase. Otherwise the request
        // goes to BillingBridge with the helper host and the stored name.
        if (BillingManager.isSetupDone()) {
            BillingManager.launchPurchase(this.productId);
        } else {
            BillingBridge.purchase(this.activity.helper.host, this.productId, NativeApplication.getStoredName());
        }
    }
}
