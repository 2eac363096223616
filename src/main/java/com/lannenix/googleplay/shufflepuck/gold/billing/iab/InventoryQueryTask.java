/*
 * Runs as a Runnable: it first fetches details for the given SKUs, and only when that succeeds
 * asks for the owned in-app purchases. It keeps only purchases whose signature checks out and
 * whose SKU was asked for. The response code of the last call made becomes the result, and the
 * listener gets it through the handler, together with whatever the inventory holds.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the service, on its own thread, for the details of the listed SKUs and the owned purchases whose
 * signature passes the check, then calls the listener on the handler's thread. The service is the one bound
 * when the task is made, so a dispose meanwhile does not leave the thread without it.
 */
public final class InventoryQueryTask implements Runnable {
    private final IabHelper helper;
    private final IInAppBillingService service;
    private final List<String> skus;
    private final Handler handler;
    private final InventoryFinishedListener listener;

    public InventoryQueryTask(IabHelper helper, List<String> skus, Handler handler,
            InventoryFinishedListener listener) {
        this.helper = helper;
        // Read at construction, so run uses the service bound at that moment.
        this.service = helper.service;
        this.skus = skus;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Inventory inventory = new Inventory();
        IabResult result;
        try {
            String packageName = helper.context.getPackageName();
            Bundle query = new Bundle();
            // Copied because Bundle.putStringArrayList takes an ArrayList and the given list may
            // be any List.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
            Bundle reply = service.getSkuDetails(3, packageName, "inapp", query);
            int response = IabHelper.getResponseCode(reply);
            // Example: if getSkuDetails answers 6, no purchase query is made, and the result is 6
            // with an empty inventory.
            if (response == 0) {
                for (String details : reply.getStringArrayList("DETAILS_LIST")) {
                    inventory.addSkuDetails(new SkuDetails(details));
                }
                reply = service.getPurchases(3, packageName, "inapp", null);
                response = IabHelper.getResponseCode(reply);
            }
            // Runs on the purchase reply when the details step succeeded, and that reply's code
            // replaces the details code.
            if (response == 0) {
                List<String> data = reply.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                List<String> signatures = reply.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // data and signatures are parallel lists: entry i of one belongs with entry i of
                // the other.
                for (int i = 0; i < data.size(); i++) {
                    // A failed signature drops only that purchase, and the result stays a success.
                    if (IabHelper.verifyPurchase(helper.signatureKey, data.get(i), signatures.get(i))) {
                        Purchase purchase = new Purchase(data.get(i));
                        // Owned purchases outside the queried SKUs are left out.
                        if (skus.contains(purchase.sku)) {
                            inventory.addPurchase(purchase);
                        }
                    }
                }
            }
            result = new IabResult(response, response == 0 ? "Inventory refreshed." : "Error refreshing inventory.");
        } catch (RemoteException e) {
            result = new IabResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(-1002, "Error parsing the inventory.");
        }
        final IabResult queried = result;
        handler.post(() -> listener.onQueryInventoryFinished(queried, inventory));
    }
}
