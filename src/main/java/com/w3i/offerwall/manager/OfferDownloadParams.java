/*
 * Adds a fixed descending sort to a page range, so qualified-offer requests carry a sort order.
 */
package com.w3i.offerwall.manager;

import com.w3i.offerwall.enums.SortOrder;

public class OfferDownloadParams extends DownloadParams {

	/**
	 * Copies start and stop. The sort direction is always descending.
	 */
	public OfferDownloadParams(DownloadParams dp) {
		super(dp.getStart(), dp.getStop());
	}

	public SortOrder getSortDirection() {
		return SortOrder.DESCENDING;
	}
}
