/*
 * A POST for one page of click history, sent only while a session exists. The paging parameters
 * are handed to a static body builder when the request reaches the queue head.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.manager.HistoryDownloadParams;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * POST Publisher/History/Get: one page of the offers this device clicked before.
 */
public class GetHistoryRequest extends Request {

	/**
	 * Not copied; the builder reads this object when the request's turn comes, and null is passed
	 * along if it was never set.
	 */
	private HistoryDownloadParams params;

	public GetHistoryRequest() {
		setUrl(ServerConfig.applyConfiguration("Publisher/History/Get"));
		setRequestType("GetHistory");
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
		// A null result leaves the body unchanged.
		String request = PublisherJsonRequestManager.getHistoryBody(params);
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

	public void setParams(HistoryDownloadParams params) {
		this.params = params;
	}
}
