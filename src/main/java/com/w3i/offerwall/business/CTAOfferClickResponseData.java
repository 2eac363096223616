/*
 * Gson target holding the redirect URL of a CTA click; null if the key is absent.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the CTA offer click.
 */
public class CTAOfferClickResponseData {
	@SerializedName("RedirectUrl")
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
