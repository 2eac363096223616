/*
 * A POST for one page of qualified offers, sent only while a session exists. The download
 * parameters go to a static body builder when the request reaches the queue head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Offers/Get: one page of the offers this device qualifies for.
 */
public class GetQualifiedOffersRequest extends Request {

	/**
	 * Not copied; the builder reads this object at the request's turn, and null is passed along if
	 * it was never set.
	 */
	private OfferDownloadParams downloadParams;

	public GetQualifiedOffersRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Offers/Get"));
		setRequestType("GetQualifiedOffers");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = PublisherJsonRequestManager.getQualifiedOffersRequest(downloadParams);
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

	public void setDownloadParams(OfferDownloadParams downloadParams) {
		this.downloadParams = downloadParams;
	}
}
