/*
 * Queues a bodyless GET for an arbitrary image URL and asks the manager for a GetImageResponse, so
 * the downloaded bytes become a bitmap.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.GetImageResponse;

/**
 * GET of an image URL; the reply is decoded to a Bitmap.
 */
public class GetImageRequest extends Request {

	public GetImageRequest(String url) {
		setUrl(url);
		setRequestType("GetImage");
		setHttpAction(HTTP_ACTION.GET);
	}

	/**
	 * Called by AsyncTaskManager.newResponse before the exchange, so setBody on the returned
	 * object decodes the image.
	 */
	@Override
	public Response generateResponse() {
		return new GetImageResponse();
	}
}
