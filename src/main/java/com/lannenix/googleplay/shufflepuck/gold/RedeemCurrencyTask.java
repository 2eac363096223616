/*
 * Asks the publisher, under OfferwallManager.lock, to redeem earned currency. RedeemListener
 * receives the balances, and exceptions are dropped.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class RedeemCurrencyTask implements Runnable {
    final NativeSubclass activity;

    RedeemCurrencyTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.publisher.redeemCurrency(this.activity, new RedeemListener(this));
            } catch (Exception e) {
            }
        }
    }
}
