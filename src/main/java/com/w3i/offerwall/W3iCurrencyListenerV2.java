/*
 * Not a subtype of W3iCurrencyListener, so code that holds a W3iListener must test for each
 * interface separately.
 */
package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Like {@link W3iCurrencyListener}, with the receipt id of the redemption. It is a separate
 * subtype of {@link W3iListener}.
 */
public interface W3iCurrencyListenerV2 extends W3iListener {
	void onRedeem(String receiptId, List<Balance> balances);
}
