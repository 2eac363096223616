/*
 * A POST for the device balance with no parameters, sent only while a session exists, with its
 * body built by a static builder at the request's turn.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/Balance/Get: the device's balance per currency.
 */
public class GetDeviceBalanceRequest extends Request {

	public GetDeviceBalanceRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/Balance/Get"));
		setRequestType("GetDeviceBalance");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = PublisherJsonRequestManager.getAvailableDeviceBalanceRequest();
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
