// Stand-in for the store app's in-app billing service, version 3 (no store is reached). It answers unpaid: it
// lists the products offered to it with their prices, owns nothing and refuses a purchase (3, billing
// unavailable), until a caller's own sell(true) lets it grant purchases, which it owns until they are consumed.
// It holds no store key, so the purchase data it hands out carries no signature.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> prices = new HashMap<String, String>();
    /** Owned purchases: the SKU to its purchase data. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
    private boolean selling;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    public synchronized void offer(String sku, String price) {
        prices.put(sku, price);
    }

    public synchronized void sell(boolean selling) {
        this.selling = selling;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                if (prices.containsKey(sku)) {
                    // Each detail carries only productId, type and price, unlike the store, which
                    // also gives the title, description and price currency fields.
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", prices.get(sku)).toString());
                }
            }
        } catch (JSONException e) {
            return reply(6);
        }
        Bundle reply = reply(0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    /** The buy intent stands for the store's purchase screen: it carries the reply that screen returns. */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        if (!selling) {
            return reply(3);
        }
        if (!prices.containsKey(sku)) {
            return reply(4);
        }
        if (owned.containsKey(sku)) {
            return reply(7);
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject().put("orderId", "standin." + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            return reply(6);
        }
        // Ownership starts when the buy intent is made, before any purchase screen, unlike the
        // store, which owns the item only after the user confirms.
        owned.put(sku, purchase);
        Intent screenReply = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        Bundle reply = reply(0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screenReply,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        // The type and continuation token are ignored: every owned item comes back in one reply
        // whatever type is asked, unlike the store, which lists in-app items and subscriptions
        // apart.
        ArrayList<String> skus = new ArrayList<String>(owned.keySet());
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : owned.values()) {
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle reply = reply(0);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<JSONObject> i = owned.values().iterator(); i.hasNext(); ) {
            if (i.next().optString("purchaseToken").equals(purchaseToken)) {
                i.remove();
                return 0;
            }
        }
        return 8;
    }

    private static Bundle reply(int responseCode) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", responseCode);
        return reply;
    }
}
