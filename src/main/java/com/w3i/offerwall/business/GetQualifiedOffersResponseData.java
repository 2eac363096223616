/*
 * Gson target for a page of qualified offers, with the server's messages and violations. Unlike
 * the history reply, the total count arrives as a string.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * One page of the offers the device qualifies for, and how many there are in all.
 */
public class GetQualifiedOffersResponseData {
	@SerializedName("Offers")
	private List<OfferFull> offers;
	@SerializedName("Messages")
	private List<Message> messages;
	@SerializedName("Violations")
	private List<Violation> violations;
	/**
	 * A string, so callers must parse it, for example "35" to 35; it is null when the key is
	 * absent, and parsing it would then fail.
	 */
	@SerializedName("TotalOfferCount")
	private String totalOfferCount;

	public List<OfferFull> getOffers() {
		return offers;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public String getTotalOfferCount() {
		return totalOfferCount;
	}
}
