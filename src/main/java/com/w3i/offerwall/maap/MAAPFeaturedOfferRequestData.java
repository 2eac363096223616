/*
 * Request body whose only field, the session, Gson writes under the JSON name Session.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.offerwall.business.Session;

/**
 * Gson request body of the featured-offer request.
 */
public class MAAPFeaturedOfferRequestData {
	@SerializedName("Session")
	private Session session;

	public void setSession(Session session) {
		this.session = session;
	}
}
