/*
 * A POST that records a click on an offer, sent only while a session exists. The offer set by
 * setOffer goes to a static body builder when the request reaches the queue head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Offer/Click: a click on the offer given by setOffer, in its selected currency.
 */
public class SaveOfferClickRequest extends Request {

	/**
	 * Read only in generateRequest; null is passed to the builder if setOffer was never called.
	 */
	private OfferBasic offer;

	public SaveOfferClickRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Offer/Click"));
		setRequestType("SaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = PublisherJsonRequestManager.getSaveOfferClickRequest(offer);
		if (request != null) {
			setRequest(request);
		}
	}

	/**
	 * Sent only while a session exists.
	 */
	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}
}
