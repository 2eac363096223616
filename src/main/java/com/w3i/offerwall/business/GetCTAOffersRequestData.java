/*
 * A write-only body naming one parent offer and the session; if unset, offerId goes out as 0 and
 * the session is null.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the CTA offers request for one parent offer.
 */
public class GetCTAOffersRequestData {
	@SerializedName("OfferId")
	private long offerId;
	@SerializedName("Session")
	private Session session;

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public void setSession(Session session) {
		this.session = session;
	}
}
