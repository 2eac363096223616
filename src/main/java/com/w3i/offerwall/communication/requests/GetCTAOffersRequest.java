/*
 * A POST for the call-to-action offers of one offer, sent only while a session exists. The offer
 * id goes to a static body builder when the request's turn comes.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/CTAOffers/Get: the call-to-action offers that follow the offer given by setOfferId.
 */
public class GetCTAOffersRequest extends Request {

	/**
	 * A primitive field, so it is 0 if setOfferId was not called before the request's turn.
	 */
	private long offerId;

	public GetCTAOffersRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/CTAOffers/Get"));
		setRequestType("GetCTAOffers");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// Reads offerId at the queue head, not when it was set; a null result leaves the body
		// unchanged.
		String request = PublisherJsonRequestManager.getCTAOffersBody(offerId);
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

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
}
