/*
 * Holds billing state shared with IabServiceConnection, which sets service, setupDone and
 * subscriptionsSupported once the service binds, and with InventoryQueryTask, which reads the
 * service, context and key. handleActivityResult turns the store's reply to a purchase into an
 * IabResult and an optional Purchase for purchaseListener, once verifyPurchase has checked the
 * signature. consumeAsync requires setup to be done and reports back on the main thread. Negative
 * result codes are the helper's own; zero and positive codes come from the store.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Helper for the store's in-app billing service (version 3). BillingManager binds the service through
 * {@link #serviceConnection} and starts purchases; the helper ends them, checks the store's signature on
 * purchase data with the key it is given, queries the inventory and consumes purchases.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Set only by IabServiceConnection once in-app billing is supported; checkSetupDone throws
     * while it is false.
     */
    public boolean setupDone = false;
    public boolean subscriptionsSupported = false;
    public final Context context;
    public ServiceConnection serviceConnection;
    public IInAppBillingService service;
    public PurchaseFinishedListener purchaseListener;
    /**
     * The request code of the purchase under way; handleActivityResult ignores results carrying
     * any other code.
     */
    public int requestCode;
    public String purchasingItemType;
    /** The store's base64-encoded public key, for checking signatures. */
    final String signatureKey;

    public IabHelper(Context context, String base64PublicKey) {
        // Keeps the application context rather than the one given, so the helper does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.signatureKey = base64PublicKey;
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Only logs the operation's name.
     */
    public void startAsync(String operation) {
        Log.d(TAG, "Starting async operation: " + operation);
    }

    /** The store's response code in a reply; a reply without one means success. */
    public static int getResponseCode(Bundle reply) {
        // Casting to Number accepts an Integer or a Long code, e.g. a Long 7 gives 7; a reply with
        // no RESPONSE_CODE key gives 0.
        Object code = reply.get("RESPONSE_CODE");
        return code == null ? 0 : ((Number) code).intValue();
    }

    /**
     * Checks the store's signature (SHA1withRSA, base64) on signed data with the store's base64-encoded
     * X.509 public key. Without a key, data or signature, nothing passes.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing key, data or signature.");
            return false;
        }
        try {
            // The key is decoded as an X.509 public key. Malformed base64 throws
            // IllegalArgumentException and a bad key spec throws a GeneralSecurityException; both
            // are caught below and give false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // The signature covers the UTF-8 bytes of the data string exactly as received, so the
            // data must be checked before it is parsed or reformatted.
            check.update(signedData.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }

    /**
     * Turns the store's reply to the purchase request into a Purchase or a failure for the purchase
     * listener.
     *
     * @return false if the result is not for the purchase request
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests go back to the caller, which passes them on to Activity.
        if (requestCode != this.requestCode) {
            return false;
        }
        IabResult result;
        Purchase purchase = null;
        // Checked first, so a cancelled flow gives -1005 whatever the data holds.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, "User canceled.");
        } else if (data == null) {
            result = new IabResult(-1002, "Null data in IAB result.");
        } else {
            // A missing RESPONSE_CODE extra counts as 0 here too.
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // Example: RESULT_OK with response 7 gives IabResult(7), and any other resultCode with
            // response 0 gives -1006.
            if (resultCode != Activity.RESULT_OK || response != 0) {
                result = new IabResult(response != 0 ? response : -1006, "Problem purchasing item.");
            } else if (!verifyPurchase(signatureKey, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(-1003, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(0, "Success.");
                } catch (JSONException e) {
                    result = new IabResult(-1002, "Failed to parse purchase data.");
                }
            }
        }
        // The listener hears failures as well as success. True is returned even when no listener
        // is set, because the result was still meant for this request.
        if (purchaseListener != null) {
            purchaseListener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * Consumes a purchase through the service on a worker thread, then calls the listener on the main
     * thread.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        // Throws IllegalStateException before any thread starts if setup has not finished.
        checkSetupDone("consume");
        startAsync("consume");
        final Handler handler = new Handler(Looper.getMainLooper());
        // Copied into a local so the worker keeps the service bound now, even if the field is
        // later cleared, for example by onServiceDisconnected.
        final IInAppBillingService service = this.service;
        new Thread(() -> {
            IabResult result;
            try {
                // 3 is the billing API version, as in the setup check, and the token names the
                // purchase to consume.
                int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
                result = new IabResult(response, response == 0 ? "Consumed " + purchase.sku
                        : "Error consuming " + purchase.sku);
            } catch (RemoteException e) {
                result = new IabResult(-1001, "Remote exception while consuming " + purchase.sku);
            }
            final IabResult consumed = result;
            // Posted to the main looper so the listener never runs on the worker thread.
            handler.post(() -> listener.onConsumeFinished(purchase, consumed));
        }).start();
    }
}
