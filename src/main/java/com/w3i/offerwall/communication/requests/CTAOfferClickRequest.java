/*
 * A POST that records a click on a call-to-action offer, sent only while a session exists. Its
 * body is built from the offer stored by setCTAOffer, at the moment the request reaches the head
 * of the queue.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/CTAOffer/Click: a click on a call-to-action offer; the reply gives its redirect URL.
 */
public class CTAOfferClickRequest extends Request {

	/**
	 * Read only in generateRequest, so it must be set before the request's turn in the queue; it
	 * is passed to the builder as it stands, even if null.
	 */
	private CTAOffer ctaOffer;

	public CTAOfferClickRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/CTAOffer/Click"));
		setRequestType("CTAOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		String request = PublisherJsonRequestManager.getCTAOfferClickBody(ctaOffer);
		// When the builder returns null, setRequest is skipped and the body stays whatever it was
		// before.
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

	public void setCTAOffer(CTAOffer ctaOffer) {
		this.ctaOffer = ctaOffer;
	}
}
