package com.lannenix.googleplay.shufflepuck.gold;

import com.lannenix.googleplay.shufflepuck.gold.billing2.BillingBridge;
import com.lannenix.googleplay.shufflepuck.gold.billing.BillingManager;

/**
 * Uses BillingManager once its setup is done; otherwise it goes through BillingBridge with the
 * name stored in NativeApplication.
 */
final class BillingTask implements Runnable {
    final NativeSubclass activity;
    final String productId;

    BillingTask(NativeSubclass nativeSubclass, String productId) {
        this.activity = nativeSubclass;
        this.productId = productId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // helper is read when the task runs, not when it is created.
        BillingHelper billingHelper = this.activity.helper;
        String product = this.productId;
        if (BillingManager.isSetupDone()) {
            BillingManager.launchPurchase(product);
        } else {
            String storedName = NativeApplication.getStoredName();
            BillingBridge.purchase(billingHelper.host, product, storedName);
        }
    }
}
