/*
 * Contract for loading images from a URL into an ImageView, optionally notifying an
 * ImageDownloadManager.OnDownloadComplete listener, with clear and release for teardown.
 */
package com.w3i.offerwall.interfaces;

import android.widget.ImageView;

import com.w3i.offerwall.manager.ImageDownloadManager;

public interface IImageDownloader {
	void clear();

	void downloadBitmapToImageView(ImageView imageView, String imageUrl);

	void downloadBitmapToImageView(ImageView imageView, String imageUrl, ImageDownloadManager.OnDownloadComplete listener);

	void release();
}
