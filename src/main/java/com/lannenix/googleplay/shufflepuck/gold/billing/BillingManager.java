/*
 * Static front end for Google Play in-app billing, built on IabHelper. setup() creates the helper
 * and binds the Play billing service. SetupListener then sets setupDone and queries the inventory.
 * InventoryListener fills skuDetails, which getPrice reads, and replays earlier purchases.
 * launchPurchase() records pendingSku and starts the buy intent. The activity result must be sent
 * to handleActivityResult(), which passes it to the helper and so to PurchaseListener; consumables
 * continue through ConsumeListener. The developer payload is always
 * NativeApplication.getStoredName(), and isOwnPurchase checks against it. dispose() unbinds the
 * service.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.lannenix.googleplay.shufflepuck.gold.NativeApplication;
import com.lannenix.googleplay.shufflepuck.gold.NativeSubclass;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.ConsumeFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabHelper;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabServiceConnection;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.InventoryFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Purchase;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.PurchaseFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.SetupFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.SkuDetails;

import java.util.Map;

/**
 * Manager for Google Play Billing requests. Gets the prices after setup and
 * handles purchases.
 *
 * @see #setup(NativeSubclass)
 */
public final class BillingManager {

    /** Request code, used for onActivityResult. */
    private static final int RC_REQUEST = 10001;

    /**
     * Array of reward SKUs.
     */
    static final String [] rewardSkus = new String [] {
            "trophy",
            "bonuscard"
    };
    /**
     * Array of consumable SKUs.
     */
    static final String [] consumableSkus = new String [] {
        "tokens1",
        "tokens2",
        "tokens3",
        "credits1",
        "credits2",
        "credits3",
        "credits4",
        "credits5"
    };
    /** The Android activity to be used. */
    private static Activity activity = null;
    /** Billing helper for Google Play Billing. */
    static IabHelper helper = null;
    /** True, iff asynchronous setup is finished and therefore helper is
     * usable. */
    static boolean setupDone = false;

    /**
     * SKU details from the Play store: price, description, etc.
     *
     * @see #lock
     */
    static Map <String, SkuDetails> skuDetails = null;

    /**
     * If the user is currently purchasing, the SKU of the item being purchased,
     * <code>null</code> otherwise.
     */
    static String pendingSku = null;

    /** Lock for synchronization. */
    static final Object [] lock = new Object [0];

    /**
     * Receiver of the events after inventory (SKU information) queries are
     * finished.
     */
    static InventoryFinishedListener inventoryListener =
            new InventoryListener();

    /**
     * Receiver of the events after purchase requests are finished.
     */
    static PurchaseFinishedListener purchaseListener =
            new PurchaseListener();

    /**
     * Receiver of the events after consumes are finished.
     */
    static ConsumeFinishedListener consumeListener =
            new ConsumeListener();

    /**
     * Disposes the billing manager: unbinds the billing service.
     *
     * @see #helper
     */
    public static void dispose() {
        // Both flags are cleared first, so isSetupDone() reports false even when helper is already
        // null. A second dispose() therefore does nothing more.
        setupDone = false;
        if (helper != null) {
            helper.setupDone = false;
            if (helper.serviceConnection != null) {
                if (helper.context != null) {
                    helper.context.unbindService(helper.serviceConnection);
                }
                helper.serviceConnection = null;
                helper.service = null;
                helper.purchaseListener = null;
            }
        }
        helper = null;
    }

    /**
     * Sets up the billing manager. It must be torn down by calling
     * {@link #dispose()}.
     *
     * @see #helper
     */
    public static void setup(NativeSubclass nativeSubclass) {
        activity = nativeSubclass;

        nativeSubclass.getApplication();
        // Create the helper, passing it our context and the public key to verify signatures with
        String base64EncodedPublicKey = NativeApplication.getLicenseKey();
        // The license key from NativeApplication also serves as the public key for purchase
        // signatures.
        helper = new IabHelper(nativeSubclass, base64EncodedPublicKey);
        // Start setup. This is asynchronous and the specified listener will be called once
        // setup completes.
        SetupFinishedListener listener = new SetupListener();
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        // The listener is handed to the service connection. When no billing service exists, the
        // listener is called directly below.
        helper.serviceConnection = new IabServiceConnection(helper, listener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // The bind happens only if the Play Store package answers the billing intent. Otherwise
        // response 3 is reported at once, and SetupListener ignores it, so setupDone stays false.
        if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            helper.context.bindService(serviceIntent, helper.serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            listener.onIabSetupFinished(
                    new IabResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * Starts a purchase flow for an in-app item.
     *
     * @param sku
     * the ID of the item to be purchased
     */
    public static void launchPurchase(String sku) {
        // The payload is the stored name, and isOwnPurchase compares it again later. A purchase
        // made under a different stored name is therefore rejected as not own.
        String payload = NativeApplication.getStoredName();
        // pendingSku is set before any result path, because every error branch below reports
        // through purchaseListener, which reads and clears it.
        pendingSku = sku;
        helper.checkSetupDone("launchPurchaseFlow");
        helper.startAsync("launchPurchaseFlow");
        String itemType = "inapp";
        if (itemType.equals("subs") && !helper.subscriptionsSupported) {
            IabResult result = new IabResult(-1009, "Subscriptions are not available.");
            if (purchaseListener != null) {
                purchaseListener.onIabPurchaseFinished(result, null);
            }
            return;
        }
        try {
            Bundle buyIntentBundle = helper.service.getBuyIntent(
                    3, helper.context.getPackageName(), sku, itemType, payload);
            int response = IabHelper.getResponseCode(buyIntentBundle);
            // A non-zero Play response never shows the buy screen. PurchaseListener reports it as
            // RESULT_ERROR, unless the value is -1005.
            if (response != 0) {
                IabResult result = new IabResult(response, "Unable to buy item");
                if (purchaseListener != null) {
                    purchaseListener.onIabPurchaseFinished(result, null);
                }
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // These helper fields are set before the intent starts, so the later activity
                // result finds the listener, the item type and request code 10001.
                helper.requestCode = RC_REQUEST;
                helper.purchaseListener = purchaseListener;
                helper.purchasingItemType = itemType;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        RC_REQUEST, new Intent(), 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // -1004 and -1001 are not -1005, so PurchaseListener turns both into RESULT_ERROR for
            // pendingSku.
            IabResult result = new IabResult(-1004, "Failed to send intent.");
            if (purchaseListener != null) {
                purchaseListener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            IabResult result = new IabResult(-1001,
                    "Remote exception while starting purchase flow");
            if (purchaseListener != null) {
                purchaseListener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * Handles activity results.
     */
    public static boolean handleActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Needs a live helper. After dispose() or before setup() the field is null and this call
        // throws.
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * For {@link PurchaseFinishedListener#onIabPurchaseFinished(IabResult, Purchase)}
     * and {@link ConsumeFinishedListener#onConsumeFinished(Purchase, IabResult)},
     * is the developer payload of the purchase the one sent with the purchase
     * request?
     */
    static boolean isOwnPurchase(Purchase p) {
        // A purchase counts as own only when its payload equals the current stored name exactly. A
        // null payload throws here.
        return p.developerPayload.equals(
            NativeApplication.getStoredName());
    }

    /**
     * @param sku
     * an SKU for a purchasable item
     * @return
     * the price of that item or null if it cannot be determined
     */
    public static final String getPrice(String sku) {
        // InventoryListener fills the map while holding this lock, so a reader never sees a
        // half-filled map. The result is null before the first successful inventory query or for
        // an SKU the store did not return.
        synchronized (lock) {
            if (skuDetails != null) {
                SkuDetails d = skuDetails.get(sku);
                return (d != null) ? d.price : null;
            }
        }
        return null;
    }

    /**
     * Accessor method for {@link #setupDone}.
     */
    public static boolean isSetupDone() {
        // This read is not synchronized. The flag is written by SetupListener and dispose().
        return setupDone;
    }

}
