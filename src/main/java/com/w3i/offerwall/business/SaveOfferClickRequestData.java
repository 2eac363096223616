/*
 * A write-only Gson body for an offer click. Callers fill the session, currency id and offer id
 * through setters before it is serialized.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the offer click: the offer and the currency it pays in.
 */
public class SaveOfferClickRequestData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("PublisherCurrencyId")
	private String publisherCurrencyId;
	/**
	 * The offer id is a primitive long, so if setOfferId is never called it serializes as 0 rather
	 * than being left out.
	 */
	@SerializedName("OfferId")
	private long offerId;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setPublisherCurrencyId(String publisherCurrencyId) {
		this.publisherCurrencyId = publisherCurrencyId;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
}
