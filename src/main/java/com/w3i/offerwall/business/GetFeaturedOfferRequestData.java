/*
 * A write-only body that carries only the session; without a setSession call the session is null.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the featured offer request.
 */
public class GetFeaturedOfferRequestData {
	@SerializedName("Session")
	private Session session;

	public void setSession(Session session) {
		this.session = session;
	}
}
