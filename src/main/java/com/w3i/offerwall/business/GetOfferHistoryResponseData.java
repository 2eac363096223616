/*
 * Gson target for one history entry: an offer id, its name, and the click date in the server's raw
 * form.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the device's offer history.
 */
public class GetOfferHistoryResponseData {
	/**
	 * A primitive long, so 0 when the key is absent.
	 */
	@SerializedName("Id")
	private long id;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("ClickDate")
	private String clickDate;

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * As the server sends it, "/Date(ms)/"; HistoryManager.calculateDate formats it.
	 */
	public String getClickDate() {
		return clickDate;
	}
}
