/*
 * A write-only body that picks a page of history by start and stop index, plus a sort column and
 * direction; all are plain ints passed through unchecked.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the offer history request: a page and its sort.
 */
public class GetHistoryRequestData {
	@SerializedName("Session")
	private Session session;
	/**
	 * Nothing checks that start is at most stop, and both default to 0.
	 */
	@SerializedName("OfferIndexStart")
	private int offerIndexStart;
	@SerializedName("OfferIndexStop")
	private int offerIndexStop;
	/**
	 * This class declares the column before the direction, while GetQualifiedOffersInputs declares
	 * the direction first; field order changes only the key order in the JSON.
	 */
	@SerializedName("SortColumn")
	private int sortColumn;
	@SerializedName("SortDirection")
	private int sortDirection;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setOfferIndexStart(int offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	public void setOfferIndexStop(int offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}

	public void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}
}
