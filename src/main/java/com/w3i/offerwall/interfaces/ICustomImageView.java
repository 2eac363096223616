/*
 * Contract for an image view that loads a picture by URL and releases it.
 */
package com.w3i.offerwall.interfaces;

public interface ICustomImageView {
	void release();

	void setImageFromInternet(String url);
}
