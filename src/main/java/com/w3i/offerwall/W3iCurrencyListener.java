/*
 * Callback that receives the redeemed balances as a list, one Balance per currency.
 */
package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Receives the balances redeemed by {@link W3iPublisher#redeemCurrency}.
 */
public interface W3iCurrencyListener extends W3iListener {
	void onRedeem(List<Balance> balances);
}
