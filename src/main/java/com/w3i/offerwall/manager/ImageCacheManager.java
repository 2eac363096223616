/*
 * Process-wide, lazily created cache from image URL to decoded bitmap. Every method is
 * synchronized, so threads can add and read at the same time.
 */
package com.w3i.offerwall.manager;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The downloaded images, by URL.
 */
public class ImageCacheManager {
	private static ImageCacheManager instance = null;

	/**
	 * No method in this class removes an entry.
	 */
	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * A null bitmap (a failed download) is not kept.
	 */
	public synchronized void add(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			images.put(url, bitmap);
		}
	}

	public synchronized Bitmap get(String url) {
		// Null for a URL that was never added or whose download failed.
		return images.get(url);
	}
}
