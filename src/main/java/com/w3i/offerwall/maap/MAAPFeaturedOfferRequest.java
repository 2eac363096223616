/*
 * Request that POSTs to the featured-offer endpoint of the MAAP service. generateRequest builds
 * the body through PublisherJsonRequestManager, and the reply is parsed into a
 * MAAPFeaturedOfferResponse. shouldExecute stops the request from running while there is no
 * session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Request.HTTP_ACTION;
import com.w3i.common.Response;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class MAAPFeaturedOfferRequest extends Request {

	public MAAPFeaturedOfferRequest() {
		setUrl((ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Offer/Featured/Get")));
		setRequestType("MAAPFeaturedOffer");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		String request = PublisherJsonRequestManager.getMAAPFeaturedOfferBody();
		// When the body builder returns null, setRequest is skipped and the request keeps whatever
		// body it already had.
		if(request != null) {
			setRequest(request);
		}
	}

	@Override
	public Response generateResponse() {
		return new MAAPFeaturedOfferResponse();
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

}
