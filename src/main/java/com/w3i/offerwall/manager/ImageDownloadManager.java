package com.w3i.offerwall.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.requests.GetImageRequest;
import com.w3i.offerwall.communication.responses.GetImageResponse;
import com.w3i.offerwall.interfaces.IImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ImageDownloadManager. Attempts to download a bitmap from a given URL.
 * 
 */
public class ImageDownloadManager implements IImageDownloader {

	/**
	 * Notified when a bitmap has been set on an image view or the download failed.
	 */
	public interface OnDownloadComplete {
		void downloadComplete(ImageView imageView, boolean success);
	}

	private static IImageDownloader instance = null;

	/**
	 * Instantiates a new image download manager.
	 */
	private ImageDownloadManager() {
		// Maps each URL to the views waiting for it. Several views may wait on one URL.
		storage = new HashMap<String, ArrayList<ImageView>>();
	}

	/**
	 * Downloads a bitmap and sets it on the image views waiting for its URL.
	 * 
	 * @param imageUrl
	 *        the image url
	 */
	private void downloadBitmap(final String imageUrl, final OnDownloadComplete listener) {
		try {
			GetImageRequest request = new GetImageRequest(imageUrl);
			request.setListener(new OnRequestCompletedListener() {
				@Override
				public void requestCompleted(boolean success, Response response) {
					try {
						boolean results = false;
						if (success && (storage != null)) {
							// Waiting views are found by the response's URL, so it must equal the
							// key used when the view was queued.
							ArrayList<ImageView> imageViews = storage.get(response.getUrl());
							if ((imageViews != null) && (imageViews.size() > 0)) {
								Bitmap bitmap = ((GetImageResponse) response).getBitmapResponse();
								ImageCacheManager.getInstance().add(response.getUrl(), bitmap);
								if (bitmap != null) {
									for (ImageView imageView : imageViews) {
										setImageViewBitmap(imageView, bitmap, listener);
										// Once any view receives the bitmap, the listener is told
										// per view and never gets the failure call.
										results = true;
									}
								}
							}
						}

						if ((storage != null) && (response != null)) {
							// Removed whether or not the download succeeded, so a later request
							// for this URL queues afresh and downloads again.
							storage.remove(response.getUrl());
						}

						if ((!results) && (listener != null)) {
							// Failure is reported once, with a null view.
							listener.downloadComplete(null, false);
						}

					} catch (Exception ex) {
						Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap() requestCompleted()");
						ex.printStackTrace();
					}
				}
			});
			AsyncTaskManager.getInstance().executeImmediate(request);
		} catch (Exception e) {
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap()");
			e.printStackTrace();
		}
	}

	/**
	 * Gets the single instance of ImageDownloadManager.
	 * 
	 * @return single instance of ImageDownloadManager
	 */
	public synchronized static IImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloadManager();
		}
		return instance;
	}

	// maintain a reference of which image views should be updated with which URL.
	HashMap<String, ArrayList<ImageView>> storage = null;

	/**
	 * Sets the image view bitmap.
	 * 
	 * @param imageView
	 *        the image view
	 * @param image
	 *        the image
	 */
	final void setImageViewBitmap(ImageView imageView, Bitmap image, OnDownloadComplete listener) {
		try {
			imageView.setImageBitmap(image);
			if (listener != null) {
				listener.downloadComplete(imageView, true);
			}
		} catch (Exception ex) {
			Log.d("ImageDownloadManager: Unexpected exception caught in setImageViewBitmap()");
			ex.printStackTrace();
		}
	}

	@Override
	public void clear() {
		if (storage != null) {
			storage.clear();
		}
	}

	@Override
	public void downloadBitmapToImageView(ImageView imageView, String imageUrl) {
		downloadBitmapToImageView(imageView, imageUrl, null);
	}

	@Override
	public void downloadBitmapToImageView(ImageView imageView, String imageUrl, OnDownloadComplete listener) {
		try {
			Bitmap bitmap = ImageCacheManager.getInstance().get(imageUrl);
			if (bitmap != null) {
				setImageViewBitmap(imageView, bitmap, listener);
			} else if (storage != null) {
				ArrayList<ImageView> imageViews = storage.get(imageUrl);
				if (imageViews == null) {
					imageViews = new ArrayList<ImageView>();
					storage.put(imageUrl, imageViews);
				}
				// A download starts on every call, even if one for this URL is already pending.
				// The first completion serves and removes all queued views, using its own
				// listener. Later completions find no views and report failure to their own
				// listeners.
				imageViews.add(imageView);
				downloadBitmap(imageUrl, listener);
			}
		} catch (Exception ex) {
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmapToImageView()");
			ex.printStackTrace();
		}
	}

	@Override
	public void release() {
		this.clear();
		// Drops the singleton, so the next getInstance builds a new manager with empty storage.
		instance = null;
	}

}
