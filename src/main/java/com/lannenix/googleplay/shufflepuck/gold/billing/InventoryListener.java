/*
 * Handles the result of the inventory query that SetupListener starts. On success it replaces
 * BillingManager.skuDetails with the details of every known SKU, which getPrice then reads. It
 * reports reward items already owned with a matching payload to NativeLib as purchased.
 * Consumables still owned are passed to consumeAsync again, and ConsumeListener finishes them.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import com.lannenix.googleplay.shufflepuck.gold.NativeLib;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Inventory;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.InventoryFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Purchase;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.SkuDetails;
import com.lannenix.googleplay.shufflepuck.gold.billing2.purchase.PurchaseState;

import java.util.HashMap;

/**
 * Callback for the inventory (SKU information) queries.
 */
final class InventoryListener implements InventoryFinishedListener {

    @Override
    public final void onQueryInventoryFinished(
            IabResult result, Inventory inventory) {
        // On failure, skuDetails keeps its earlier value (null if never loaded) and no purchases
        // are replayed.
        if (result.isFailure()) {
            // No error message here.
            return;
        }

        // Store the SKU details from the inventory.
        synchronized (BillingManager.lock) {
            // The new map is assigned and filled while holding the lock that getPrice uses. SKUs
            // the store did not return are left out, so their price is null.
            BillingManager.skuDetails = new HashMap <String, SkuDetails> ();
            for (String s : BillingManager.rewardSkus) {
            	SkuDetails sku = inventory.getSkuDetails(s);
                if (sku != null) {
                	BillingManager.skuDetails.put(s, sku);
                }
            }
            for (String s : BillingManager.consumableSkus) {
            	SkuDetails sku = inventory.getSkuDetails(s);
                if (sku != null) {
                    BillingManager.skuDetails.put(s, sku);
                }
            }
        }

        // Report the reward items purchased before to the native side.
        for (String s : BillingManager.rewardSkus) {
            // Each inventory query reports every owned reward again, so the native side can
            // receive the same PURCHASED report more than once.
            Purchase p = inventory.getPurchase(s);
            if (p != null && BillingManager.isOwnPurchase(p)) {
            	NativeLib.methodB2(s,
            			PurchaseState.PURCHASED.ordinal());
            }
        }
        // If we have purchased consumables before, but failed to consume them,
        // try to consume them again.
        for (String s : BillingManager.consumableSkus) {
            Purchase p = inventory.getPurchase(s);
            // These calls run outside the lock. Each one ends in ConsumeListener, which reports
            // the result and clears pendingSku.
            if (p != null && BillingManager.isOwnPurchase(p)) {
                BillingManager.helper.consumeAsync(p, BillingManager.consumeListener);
            }
        }
    }
}
