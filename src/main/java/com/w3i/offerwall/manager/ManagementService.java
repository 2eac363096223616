/*
 * Lazily created singleton that holds one PublisherSharedDataManager, HistoryManager and
 * OfferManager. Those managers register through the setters, as OfferManager.getInstance does.
 * Dropping this holder therefore drops them too, and the next getInstance starts empty and
 * recreates them on demand.
 */
package com.w3i.offerwall.manager;

/**
 * Holds the SDK's shared managers, so that release() drops them all at once.
 */
public class ManagementService {
	private static ManagementService instance = null;

	private PublisherSharedDataManager publisherSharedDataManager;
	private HistoryManager historyManager;
	private OfferManager offerManager;

	public static synchronized ManagementService getInstance() {
		if (instance == null) {
			instance = new ManagementService();
		}
		return instance;
	}

	public HistoryManager getHistoryManager() {
		return historyManager;
	}

	public OfferManager getOfferManager() {
		return offerManager;
	}

	public PublisherSharedDataManager getPublisherSharedDataManager() {
		return publisherSharedDataManager;
	}

	/**
	 * Also closes the dialogs and drops the image downloads.
	 */
	public void release() {
		DialogManager.release();
		ImageDownloadManager.getInstance().release();
		// Uses the same class lock as getInstance, so a concurrent getInstance sees either the old
		// instance or null. A caller still holding the old instance keeps its managers.
		synchronized (ManagementService.class) {
			instance = null;
		}
	}

	public void setHistoryManager(HistoryManager historyManager) {
		this.historyManager = historyManager;
	}

	public void setOfferManager(OfferManager offerManager) {
		this.offerManager = offerManager;
	}

	public void setPublisherSharedDataManager(PublisherSharedDataManager publisherSharedDataManager) {
		this.publisherSharedDataManager = publisherSharedDataManager;
	}
}
