/*
 * Request that POSTs an offer click to the MAAP device endpoint and parses the reply as a
 * MAAPSaveOfferClickResponse. setOffer must be called before generateRequest, because the body is
 * built from the stored offer at that moment. shouldExecute stops the request from running while
 * there is no session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class MAAPSaveOfferClickRequest extends Request {

	private OfferBasic offer;

	public MAAPSaveOfferClickRequest() {
		setUrl((ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put")));
		setRequestType("MAAPSaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		String request = PublisherJsonRequestManager.getMAAPSaveOfferClickBody(offer);
		if(request != null) {
			setRequest(request);
		}
	}

	@Override
	public Response generateResponse() {
		return new MAAPSaveOfferClickResponse();
	}

	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}
}
