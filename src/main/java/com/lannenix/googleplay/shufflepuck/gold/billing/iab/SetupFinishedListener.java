/*
 * IabServiceConnection calls it with the outcome of setup once the service binds.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

/**
 * Receiver of the end of the billing helper's setup.
 */
public interface SetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
