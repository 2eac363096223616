/*
 * A POST for the featured offer with no parameters, sent only while a session exists, with its
 * body built by a static builder when the request reaches the queue head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Offer/Featured/Get: the featured offer, for the alert, the interstitial, the banner and the cache.
 */
public class GetFeaturedOfferRequest extends Request {

	public GetFeaturedOfferRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Offer/Featured/Get"));
		setRequestType("GetFeaturedOffer");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = PublisherJsonRequestManager.getFeaturedOfferRequest();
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
}
