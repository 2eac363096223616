/*
 * Parses one purchase JSON string. productId is required, so a missing one throws JSONException,
 * while a missing payload or token becomes an empty string.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the store's purchase data.
 */
public class Purchase {
    public final String sku;
    public final String developerPayload;
    public final String token;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        sku = o.getString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }
}
