/*
 * A POST that opens a session, built by an instance body builder that takes no arguments. The
 * queue asks shouldExecute only when this request reaches its head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Session/Create: opens a session; the reply gives the session id and the device id.
 */
public class CreateSessionRequest extends Request {

	public CreateSessionRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Session/Create"));
		setRequestType("CreateSession");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// When the builder returns null the body is left unset, and the exchange then sends
		// whatever getRequest still returns.
		String request = new PublisherJsonRequestManager().getCreateSessionRequest();
		if (request != null) {
			setRequest(request);
		}
	}

	/**
	 * Sent only when there is no session yet, so a session is opened once.
	 */
	@Override
	public boolean shouldExecute() {
		// Evaluated at the queue head after earlier listeners have run, so a second queued
		// CreateSession sees any session that the first one's listener recorded.
		return !SessionManager.hasSession();
	}
}
