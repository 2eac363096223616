/*
 * A write-only body built from a session and a nested page object. The page setter builds a new
 * nested object on each call, so the last call wins.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the qualified offers request: the session and the page wanted, with its sort.
 */
public class GetQualifiedOffersRequestData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("GetQualifiedOffersInputs")
	private GetQualifiedOffersInputs getQualifiedOffersInputs;

	/**
	 * The parameter order is start, stop, direction, column, so swapping the last two goes
	 * unnoticed; for example, (0, 9, 1, 2) sends SortDirection 1 and SortColumn 2.
	 */
	public void setGetQualifiedOffersInputs(int offerIndexStart, int offerIndexStop, int sortDirection, int sortColumn) {
		// Replaces any earlier inputs; if this is never called, the field stays null.
		this.getQualifiedOffersInputs = new GetQualifiedOffersInputs(offerIndexStart, offerIndexStop, sortDirection, sortColumn);
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * The page and sort, named as in the history request.
	 */
	static class GetQualifiedOffersInputs {
		@SerializedName("OfferIndexStart")
		private int offerIndexStart;
		@SerializedName("OfferIndexStop")
		private int offerIndexStop;
		@SerializedName("SortDirection")
		private int sortDirection;
		@SerializedName("SortColumn")
		private int sortColumn;

		GetQualifiedOffersInputs(int offerIndexStart, int offerIndexStop, int sortDirection, int sortColumn) {
			this.offerIndexStart = offerIndexStart;
			this.offerIndexStop = offerIndexStop;
			this.sortDirection = sortDirection;
			this.sortColumn = sortColumn;
		}
	}
}
