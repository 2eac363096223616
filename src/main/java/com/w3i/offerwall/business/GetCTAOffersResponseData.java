/*
 * Gson target listing the CTA offers returned for one parent; the list is null if the key is
 * absent.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The CTA offers of a parent offer.
 */
public class GetCTAOffersResponseData {
	@SerializedName("Offers")
	private List<CTAOffer> offers;

	public List<CTAOffer> getOffers() {
		return offers;
	}
}
