/*
 * Parses one details JSON string; a missing productId throws JSONException, and a missing price
 * becomes an empty string.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, read from the store's answer.
 */
public class SkuDetails {
    public final String sku;
    public final String price;

    public SkuDetails(String detailsData) throws JSONException {
        JSONObject o = new JSONObject(detailsData);
        sku = o.getString("productId");
        price = o.optString("price");
    }
}
