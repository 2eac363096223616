/*
 * Builds a WebView tagged with an SDK type and hooks it to CustomWebViewClient, which reads this
 * view's activityManager and type.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.webkit.WebView;

import com.w3i.offerwall.manager.ActivityManager;

/**
 * WebView for the non-incented ads: every link the page follows goes to the market through
 * CustomWebViewClient, reported under this view's SDK type.
 */
public class MAAPWebView extends WebView {

	/** Read by CustomWebViewClient. */
	ActivityManager activityManager = new ActivityManager();
	/**
	 * SDK type code, such as W3iSDKResult.TYPE_NON_INCENTED_BANNER. It is set only by the
	 * constructor.
	 */
	Integer type;

	public MAAPWebView(Context context, Integer type) {
		super(context);
		this.type = type;
		setWebViewClient(new CustomWebViewClient(this));
	}
}
