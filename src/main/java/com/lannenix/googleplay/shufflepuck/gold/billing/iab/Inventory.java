/*
 * Two maps keyed by SKU, which InventoryQueryTask fills and the inventory listener reads; adding
 * an entry for a SKU already present replaces the earlier one.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * Product details and owned purchases, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /**
     * Gives null for a SKU that was not queried or is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.sku, details);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.sku, purchase);
    }
}
