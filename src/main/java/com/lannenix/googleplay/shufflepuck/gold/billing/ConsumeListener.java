/*
 * Completes a consumable purchase after the Play store reports the consume result. It is used both
 * for fresh purchases passed on by PurchaseListener and for retries started by InventoryListener.
 * The outcome goes to NativeLib as ordinals of PurchaseState and ResultCode, and pendingSku is
 * always cleared.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import com.lannenix.googleplay.shufflepuck.gold.NativeLib;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.ConsumeFinishedListener;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Purchase;
import com.lannenix.googleplay.shufflepuck.gold.billing2.purchase.PurchaseState;
import com.lannenix.googleplay.shufflepuck.gold.billing2.ResultCode;

/**
 * Callback for consume purchase requests to the Play store.
 *
 * @see ConsumeListener#onConsumeFinished(Purchase, IabResult)
 */
final class ConsumeListener implements ConsumeFinishedListener {

	/**
	 * Callback for the consume purchase request to the Play store.
	 *
	 * @param purchase
	 * the consumed purchase
	 */
	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		boolean known = false;
		// A linear scan of the consumable list. An SKU outside it is treated as a failure even
		// when the consume succeeded.
		for (String s : BillingManager.consumableSkus) {
			if (purchase.sku.equals(s)) {
				known = true;
				break;
			}
		}
		if (!known || !result.isSuccess()) {
            // A failure is reported under pendingSku, the item being bought, rather than under
            // purchase.sku.
            String sku = BillingManager.pendingSku;
            BillingManager.pendingSku = null;
            NativeLib.methodB3(sku, ResultCode.RESULT_ERROR.ordinal());
		} else {
            // Success: report the purchase to the native side.
            BillingManager.pendingSku = null;
            // The purchased state goes first and the OK result second, the same order
            // PurchaseListener uses for rewards.
            NativeLib.methodB2(
                    purchase.sku, PurchaseState.PURCHASED.ordinal());
            NativeLib.methodB3(
                    purchase.sku,
                    ResultCode.RESULT_OK.ordinal());
		}
	}

}
