/*
 * Builds each request as a bundle holding the method name, API version 2 and the package name,
 * adds the method's own fields, and passes it to send. send binds the older service, makes one
 * sendBillingRequest call in onServiceConnected and unbinds at once. The reply's response code, or
 * the outcome of reportOrders when the reply carries signed data, is clamped into ResultCode's
 * range. It is then reported once through methodB3 with the product id, which is null for a
 * restore. If binding fails, methodB3 hears RESULT_SERVICE_UNAVAILABLE straight away and no
 * connection callback follows.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.lannenix.googleplay.shufflepuck.gold.NativeApplication;
import com.lannenix.googleplay.shufflepuck.gold.NativeLib;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Purchases and restores through the store's older billing service, for when the newer one is not set up.
 * Each request binds the service, sends one request and unbinds. The engine hears, as from the newer service,
 * methodB2 for each order of its own whose signed state data passes the signature check, then methodB3 with
 * the store's response code (RESULT_ERROR when the check fails).
 */
public final class BillingBridge {

    public static void purchase(Context host, String productId, String payload) {
        Bundle request = request(host, "REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        // An order is reported only when its payload equals getStoredName, so a different payload
        // here keeps the order from reaching the engine.
        request.putString("DEVELOPER_PAYLOAD", payload);
        send(host, request, productId);
    }

    public static void restorePurchases(Context host) {
        Bundle request = request(host, "RESTORE_TRANSACTIONS");
        // Each restore carries a fresh random long as its nonce.
        request.putLong("NONCE", new SecureRandom().nextLong());
        send(host, request, null);
    }

    private static Bundle request(Context host, String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 2);
        request.putString("PACKAGE_NAME", host.getPackageName());
        return request;
    }

    private static void send(final Context host, final Bundle request, final String productId) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                int code;
                try {
                    Bundle reply = IMarketBillingService.Stub.asInterface(binder).sendBillingRequest(request);
                    // A reply without RESPONSE_CODE counts as 0, as getResponseCode defines.
                    code = IabHelper.getResponseCode(reply);
                    String data = reply.getString("inapp_signed_data");
                    // Signed data is examined only on success; a successful reply without signed
                    // data keeps code 0.
                    if (code == 0 && data != null) {
                        code = reportOrders(data, reply.getString("inapp_signature"));
                    }
                } catch (RemoteException e) {
                    // A failed remote call is reported as the service being unavailable.
                    code = ResultCode.RESULT_SERVICE_UNAVAILABLE.ordinal();
                }
                // Unbinds before reporting, so every request that connected releases the binding
                // whatever its outcome.
                host.unbindService(this);
                // The engine receives ordinals, so a code that is no ResultCode ordinal, e.g. -1
                // or any code at or past the number of constants, becomes RESULT_ERROR.
                if (code < 0 || code >= ResultCode.values().length) {
                    code = ResultCode.RESULT_ERROR.ordinal();
                }
                NativeLib.methodB3(productId, code);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // setPackage limits the bind to the store app's package.
        Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND")
                .setPackage("com.android.vending");
        // When bindService returns false, nothing was bound and onServiceConnected will not run,
        // so the failure is reported here instead.
        if (!host.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            NativeLib.methodB3(productId, ResultCode.RESULT_SERVICE_UNAVAILABLE.ordinal());
        }
    }

    /** Reports the verified orders with our developer payload; returns the result code. */
    private static int reportOrders(String data, String signature) {
        // The whole signed string is checked once with the application's key, and a failed check
        // reports no order at all.
        if (!IabHelper.verifyPurchase(NativeApplication.getLicenseKey(), data, signature)) {
            return ResultCode.RESULT_ERROR.ordinal();
        }
        try {
            JSONArray orders = new JSONObject(data).getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // Orders whose developerPayload differs from this installation's id are skipped,
                // and so are orders with none, since optString then gives an empty string.
                if (NativeApplication.getStoredName().equals(order.optString("developerPayload"))) {
                    // productId and purchaseState are required. If one is missing, the
                    // JSONException gives RESULT_ERROR, but the orders already reported stay
                    // reported.
                    NativeLib.methodB2(order.getString("productId"), order.getInt("purchaseState"));
                }
            }
        } catch (JSONException e) {
            return ResultCode.RESULT_ERROR.ordinal();
        }
        return ResultCode.RESULT_OK.ordinal();
    }
}
