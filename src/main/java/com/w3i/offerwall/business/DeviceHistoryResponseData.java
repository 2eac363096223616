/*
 * Gson target for one page of history. The list holds only the requested page, while the count
 * covers all entries; for example, 10 entries may come with a total of 35.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the device's offer history, and how many entries there are in all.
 */
public class DeviceHistoryResponseData {
	@SerializedName("OfferHistories")
	private List<GetOfferHistoryResponseData> offerHistories;
	@SerializedName("TotalOfferCount")
	private int totalOfferCount;

	public List<GetOfferHistoryResponseData> getOfferHistories() {
		return offerHistories;
	}

	public int getTotalOfferCount() {
		return totalOfferCount;
	}
}
