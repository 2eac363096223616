/*
 * Queues a plain GET with no body and no shouldExecute override; the caller supplies the full
 * tracking URL.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;

/**
 * GET of a tracking URL, given whole with setUrl.
 */
public class ActionTakenRequest extends Request {

	public ActionTakenRequest() {
		setRequestType("ActionTaken");
		setHttpAction(HTTP_ACTION.GET);
	}
}
