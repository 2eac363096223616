/*
 * A write-only bean that Gson serializes: an offer id and parent id, as held by CTAOffer, plus the
 * Session.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the CTA offer click.
 */
public class CTAOfferClickRequestData {
	/**
	 * Ids that are never set are still serialized, as 0.
	 */
	@SerializedName("OfferId")
	private long offerId;
	@SerializedName("ParentOfferId")
	private long parentOfferId;
	@SerializedName("Session")
	private Session session;

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public void setParentOfferId(long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	public void setSession(Session session) {
		this.session = session;
	}
}
