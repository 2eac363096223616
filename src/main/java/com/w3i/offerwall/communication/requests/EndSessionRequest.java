/*
 * A POST that ends the session. Its body comes from an instance builder, and unlike the other
 * session calls it does not override shouldExecute.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;

/**
 * POST Publisher/Session/End: ends the current session. Its body is built by preGenerateRequest, before the session is cleared.
 */
public class EndSessionRequest extends Request {

	public EndSessionRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Session/End"));
		setRequestType("EndSession");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// Runs when the request reaches the queue head. A null result leaves the body as it was.
		String request = new PublisherJsonRequestManager().getEndSessionRequest();
		if (request != null) {
			setRequest(request);
		}
	}
}
