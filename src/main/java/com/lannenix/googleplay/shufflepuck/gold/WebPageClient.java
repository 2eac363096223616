package com.lannenix.googleplay.shufflepuck.gold;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//Client that reports page loads and load errors of the web view through flags.
final class WebPageClient extends WebViewClient {
	//Flag that a page has finished loading.
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Set on every finished page, including pages loaded after the first one.
		NativeSubclass.externalLaunched = true;
	}

	//Flag connection related load errors.
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Only timeout, connect, host lookup and unknown errors set externalPending; other codes
		// leave both flags unchanged.
		switch(errorCode) {
		case ERROR_TIMEOUT:
		case ERROR_CONNECT:
		case ERROR_HOST_LOOKUP:
		case ERROR_UNKNOWN:
			NativeSubclass.externalPending = true;
			break;
		}
	}
	
	//Pages with certificate errors are not loaded.
	@Override
	public final void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	final NativeWebView webView;
	//Constructor that records the instance of NativeWebView using this client.
	public WebPageClient(NativeWebView webView) {
		this.webView = webView;
	}
}
