/*
 * Intercepts every link the owning MAAPWebView tries to open and hands it to the activity
 * manager's market move, tagged with the view's type. It then reports that the user leaves the app
 * and returns true, so the WebView never loads the link itself.
 */
package com.w3i.offerwall.maap;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.SDKResultManager;

public class CustomWebViewClient extends WebViewClient{

	final MAAPWebView webView;

	protected CustomWebViewClient(MAAPWebView webView){
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Log.i("MAAPWebView: Intercepted url - " + url);

		// every navigation leaves the app through the market
		webView.activityManager.moveToMarket(webView.getContext(), url, webView.type);
		SDKResultManager.userLeavesApp(webView.type);

		return true;
	}

}
