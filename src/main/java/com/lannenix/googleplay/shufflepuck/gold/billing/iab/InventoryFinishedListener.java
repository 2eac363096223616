/*
 * InventoryQueryTask calls it on its handler's thread with the result and an inventory, which is
 * never null.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

/**
 * Receiver of the end of an inventory query.
 */
public interface InventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
