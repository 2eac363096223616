// Stand-in for the store app's older billing service (no store is reached). It answers unpaid: it owns nothing
// and refuses a purchase (3, billing unavailable), until a caller's own sell(true) lets it grant purchases. A
// granted purchase and a restore of owned items reply at once with the purchase state data ("inapp_signed_data":
// a nonce and the orders); it holds no store key, so that data carries no signature.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInMarketBillingService extends IMarketBillingService.Stub {
    private final JSONArray owned = new JSONArray();
    private boolean selling;

    public synchronized void sell(boolean selling) {
        this.selling = selling;
    }

    @Override
    public synchronized Bundle sendBillingRequest(Bundle request) {
        Bundle reply = new Bundle();
        String method = request.getString("BILLING_REQUEST");
        try {
            if ("REQUEST_PURCHASE".equals(method)) {
                if (!selling) {
                    reply.putInt("RESPONSE_CODE", 3);
                    return reply;
                }
                JSONObject order = new JSONObject().put("productId", request.getString("ITEM_ID"))
                        .put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis())
                        .put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
                owned.put(order);
                // The store replies with a PURCHASE_INTENT and broadcasts the state later; here
                // the state is in this reply.
                putStateData(reply, 0L, new JSONArray().put(order));
            } else if ("RESTORE_TRANSACTIONS".equals(method)) {
                if (owned.length() > 0) {
                    putStateData(reply, request.getLong("NONCE"), owned);
                }
            } else {
                // Any other request, CHECK_BILLING_SUPPORTED, GET_PURCHASE_INFORMATION and
                // CONFIRM_NOTIFICATIONS included, gets 5 here, though the store answers those.
                reply.putInt("RESPONSE_CODE", 5);
                return reply;
            }
        } catch (JSONException e) {
            reply.putInt("RESPONSE_CODE", 6);
            return reply;
        }
        reply.putInt("RESPONSE_CODE", 0);
        return reply;
    }

    private static void putStateData(Bundle reply, long nonce, JSONArray orders) throws JSONException {
        reply.putString("inapp_signed_data", new JSONObject().put("nonce", nonce).put("orders", orders).toString());
        reply.putString("inapp_signature", "");
    }
}
