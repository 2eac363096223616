/*
 * Overrides setBody so the downloaded bytes are kept only as the decoded Bitmap, which
 * getBitmapResponse returns.
 */
package com.w3i.offerwall.communication.responses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.w3i.common.Response;

/**
 * An image reply: the body decoded to a Bitmap (null when it is no image).
 */
public class GetImageResponse extends Response {
	private Bitmap bitmap;

	public Bitmap getBitmapResponse() {
		return bitmap;
	}

	@Override
	public void setBody(byte[] body) {
		// Throws NullPointerException for a null body.
		bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
	}
}
