package com.lannenix.googleplay.shufflepuck.gold;

import android.view.View;
import android.webkit.WebView;

//Listener to attach to the forward button of the web view. Goes forward a page if the web
//view can do so otherwise it does nothing.
final class ForwardClickListener implements View.OnClickListener
{
	//Constructor that records the instance of NativeWebView controlled by the button.
	ForwardClickListener(NativeWebView webView) {
		this.webView = webView;
	}

	//Called when the button is clicked.
	@Override
	public final void onClick(View view) {
		// The WebView is looked up by R.id.webview on every click instead of being held by the
		// listener.
		WebView contents = (WebView) webView.findViewById(R.id.webview);
		if (contents.canGoForward()) {
			contents.goForward();
		}
	}

	final NativeWebView webView;
}
