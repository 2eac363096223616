/*
 * IabHelper.consumeAsync calls it on the main thread with the purchase and the result of consuming
 * it.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

/**
 * Receiver of the end of a consume request.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
