/*
 * Gson target pairing one full offer with the title and text of its box; any part missing from the
 * JSON is null.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The featured offer with the title and text of its message box.
 */
public class GetFeaturedOfferResponseData {
	@SerializedName("OfferFull")
	private OfferFull offerFull;
	@SerializedName("MessageBoxTitle")
	private String messageBoxTitle;
	@SerializedName("MessageBoxDescription")
	private String messageBoxDescription;

	public OfferFull getOfferFull() {
		return offerFull;
	}

	public String getMessageBoxTitle() {
		return messageBoxTitle;
	}

	public String getMessageBoxDescription() {
		return messageBoxDescription;
	}
}
