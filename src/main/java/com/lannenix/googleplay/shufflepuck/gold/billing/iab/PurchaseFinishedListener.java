/*
 * IabHelper.handleActivityResult calls it with the outcome of the store's reply to the purchase
 * request.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

/**
 * Receiver of the end of a purchase flow; the purchase is null on failure.
 */
public interface PurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
