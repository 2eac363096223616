/*
 * Maps the two sort directions to the integer codes 0 and 1 that getSortOrderValue returns.
 */
package com.w3i.offerwall.enums;

/**
 * Sort direction of the qualified offers; the value is what the request carries.
 */
public enum SortOrder {
	ASCENDING(0),
	DESCENDING(1);

	private final int sortOrderValue;

	private SortOrder(int sortOrderValue) {
		this.sortOrderValue = sortOrderValue;
	}

	public int getSortOrderValue() {
		return sortOrderValue;
	}
}
