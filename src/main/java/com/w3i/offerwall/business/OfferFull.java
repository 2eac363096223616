/*
 * A Gson-mapped offer that adds the server's FullConversionActionMessage text to the fields it
 * inherits from OfferBasic, read through a getter.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * An offer with the message that tells the user what to do to earn it.
 */
public class OfferFull extends OfferBasic {
	@SerializedName("FullConversionActionMessage")
	private String fullConversionActionMessage;

	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}
}
