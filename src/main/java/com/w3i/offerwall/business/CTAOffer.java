/*
 * Gson target for one call-to-action offer. parentOfferId links it to its parent offer.
 * CTAOfferClickRequestData has setters for the same pair of ids.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A call-to-action offer that follows a parent offer.
 */
public class CTAOffer {
	/**
	 * A primitive long, so an absent key leaves 0, not null.
	 */
	@SerializedName("OfferId")
	private long offerId;
	@SerializedName("ParentOfferId")
	private long parentOfferId;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("ImageUrl")
	private String imageUrl;

	public long getOfferId() {
		return offerId;
	}

	public long getParentOfferId() {
		return parentOfferId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
