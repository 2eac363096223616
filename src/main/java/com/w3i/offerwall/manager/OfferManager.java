/*
 * Singleton list of qualified offers that lives inside ManagementService, so
 * ManagementService.release discards the offers and the selection together. Its pages cover 20
 * offers each and always sort descending.
 */
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.OfferBasic;

/**
 * The qualified offers downloaded so far, and the offer the user picked.
 */
public class OfferManager extends ItemManager<OfferBasic> {
	private OfferBasic selectedOffer;

	/**
	 * Pages of 20, as for the history.
	 */
	private OfferManager() {
		super();
		setBatchSize(20);
	}

	/**
	 * The instance is kept by ManagementService, like the history, and created on first use.
	 */
	public static synchronized OfferManager getInstance() {
		// A missing instance is created and registered with ManagementService, so later calls find
		// the same one until that holder is released.
		OfferManager instance = ManagementService.getInstance().getOfferManager();
		if (instance == null) {
			instance = new OfferManager();
			ManagementService.getInstance().setOfferManager(instance);
		}
		return instance;
	}

	@Override
	public OfferDownloadParams getDownloadParams() {
		return new OfferDownloadParams(super.getDownloadParams());
	}

	public void setSelectedOffer(OfferBasic selectedOffer) {
		// Overwritten on every pick. BannerManager sets it when its banner is tapped.
		this.selectedOffer = selectedOffer;
	}
}
