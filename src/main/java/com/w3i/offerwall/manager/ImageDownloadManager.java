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
		listeners = new HashMap<ImageView, OnDownloadComplete>();
	}

	/**
	 * Downloads a bitmap and sets it on the image views waiting for its URL, telling each view's
	 * own listener.
	 * 
	 * @param imageUrl
	 *        the image url
	 */
	private void downloadBitmap(final String imageUrl) {
		try {
			GetImageRequest request = new GetImageRequest(imageUrl);
			request.setListener(new OnRequestCompletedListener() {
				@Override
				public void requestCompleted(boolean success, Response response) {
					try {
						boolean delivered = false;
						// Waiting views are found by the response's URL, so it must equal the key
						// used when the view was queued.
						ArrayList<ImageView> imageViews = (storage != null) ? storage.get(response.getUrl()) : null;
						if (success && (storage != null)) {
							if ((imageViews != null) && (imageViews.size() > 0)) {
								Bitmap bitmap = ((GetImageResponse) response).getBitmapResponse();
								ImageCacheManager.getInstance().add(response.getUrl(), bitmap);
								if (bitmap != null) {
									for (ImageView imageView : imageViews) {
										setImageViewBitmap(imageView, bitmap, listeners.remove(imageView));
										// Once any view receives the bitmap, the listeners are
										// told per view and never get the failure call.
										delivered = true;
									}
								}
							}
						}

						if ((storage != null) && (response != null)) {
							// Removed whether or not the download succeeded, so a later request
							// for this URL queues afresh and downloads again.
							storage.remove(response.getUrl());
						}

						if ((!delivered) && (imageViews != null)) {
							// Failure is reported once to each waiting view's listener, with a null
							// view.
							for (ImageView imageView : imageViews) {
								OnDownloadComplete listener = listeners.remove(imageView);
								if (listener != null) {
									listener.downloadComplete(null, false);
								}
							}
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
	// the listener each waiting image view was queued with.
	HashMap<ImageView, OnDownloadComplete> listeners = null;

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
			listeners.clear();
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
				// A download starts only for the first view queued for this URL. Its completion
				// serves and removes all queued views, each with the listener it was queued with.
				imageViews.add(imageView);
				listeners.put(imageView, listener);
				if (imageViews.size() == 1) {
					downloadBitmap(imageUrl);
				}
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
