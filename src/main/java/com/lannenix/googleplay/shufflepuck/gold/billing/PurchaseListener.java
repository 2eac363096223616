/*
 * Handles the Play store's answer to a launchPurchase request. A failure or a purchase with a
 * foreign payload is reported to NativeLib.methodB3 as an error, and -1005 is reported as a user
 * cancel. A reward SKU is reported as purchased and OK right away. A consumable SKU is passed on
 * to consumeAsync, and ConsumeListener finishes the flow. Every path except the consumable one
 * clears BillingManager.pendingSku.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import com.lannenix.googleplay.shufflepuck.gold.NativeLib;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Purchase;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.PurchaseFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing2.purchase.PurchaseState;
import com.lannenix.googleplay.shufflepuck.gold.billing2.ResultCode;

/**
 * Callback for purchase requests to the Play store. If a purchase succeeded,
 * report it to the C++ side in different ways for rewards and consumables.
 *
 * @see PurchaseListener#onIabPurchaseFinished(IabResult, Purchase)
 */
final class PurchaseListener implements PurchaseFinishedListener {

	/**
	 * Callback for the purchase request to the Play store.
	 *
	 * @param result
	 * the result of purchase
	 * @param info
	 * the information about the purchase, if it succeeded.
	 */
	@Override
    public final void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isFailure()) {
            // A failure has no Purchase, so the SKU reported is the one recorded when the purchase
            // was launched.
            String sku = BillingManager.pendingSku;
            BillingManager.pendingSku = null;
            // -1005: the user canceled the purchase.
            if (result.response == -1005) {
            	NativeLib.methodB3(sku,
            			ResultCode.RESULT_USER_CANCELED.ordinal());
            } else {
            	// Every other failure code, e.g. -1001 from a RemoteException in launchPurchase,
            	// is reported as RESULT_ERROR.
            	NativeLib.methodB3(sku,
                        ResultCode.RESULT_ERROR.ordinal());
            }
            return;
        }

        // Verify the developer payload of the purchase.
        if (!BillingManager.isOwnPurchase(info)) {
        	BillingManager.pendingSku = null;
            // A payload mismatch is reported under info.sku with RESULT_ERROR, and the purchase is
            // never granted or consumed.
            NativeLib.methodB3(
                    info.sku, ResultCode.RESULT_ERROR.ordinal());
            return;
        }

        // Report the purchase according to the SKU.
        for (String sku : BillingManager.rewardSkus) {
            if (info.sku.equals(sku)) {
            	BillingManager.pendingSku = null;
            	// A reward is not consumed, so it stays owned, and InventoryListener reports it
            	// again on later inventory queries.
            	NativeLib.methodB2(
            	        info.sku, PurchaseState.PURCHASED.ordinal());
            	NativeLib.methodB3(
            	        info.sku, ResultCode.RESULT_OK.ordinal());
            	return;
            }
        }
        for (String sku : BillingManager.consumableSkus) {
            if (info.sku.equals(sku)) {
                BillingManager.helper.consumeAsync(info, BillingManager.consumeListener);
                // The consume listener finishes the flow (sets pendingSku to null, etc.).
                // Do not set pendingSku to null here!
                return;
            }
        }
        // Unknown SKU ID.
        BillingManager.pendingSku = null;
        // An SKU in neither list ends the flow with RESULT_ERROR.
        NativeLib.methodB3(
                info.sku, ResultCode.RESULT_ERROR.ordinal());
    }

}
