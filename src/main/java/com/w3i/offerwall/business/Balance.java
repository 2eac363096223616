/*
 * Gson target for one balance. The amount stays a string, so callers must parse it, for example
 * "25" to 25.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * One currency balance of the device; the amount is an integer in a string.
 */
public class Balance {
	@SerializedName("ExternalCurrencyId")
	private String externalCurrencyId;
	@SerializedName("Amount")
	private String amount;

	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}

	public String getAmount() {
		return amount;
	}
}
