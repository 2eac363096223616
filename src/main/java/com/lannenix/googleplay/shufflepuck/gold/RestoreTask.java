/*
 * Restores past purchases through BillingBridge using the activity's helper host.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.lannenix.googleplay.shufflepuck.gold.billing2.BillingBridge;
import com.lannenix.googleplay.shufflepuck.gold.billing.BillingManager;

final class RestoreTask implements Runnable {
    final NativeSubclass activity;

    RestoreTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs only when BillingManager setup is not done. Otherwise the task does nothing.
        if (!BillingManager.isSetupDone()) {
            BillingBridge.restorePurchases(this.activity.helper.host);
        }
    }
}
