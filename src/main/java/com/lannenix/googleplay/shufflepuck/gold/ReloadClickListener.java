package com.lannenix.googleplay.shufflepuck.gold;

import android.view.View;
import android.webkit.WebView;

//Listener to attach to the reload button of the web view. Loads the page of
//the NativeWebView again.
final class ReloadClickListener implements View.OnClickListener
{
	//Constructor that records the instance of NativeWebView controlled by the button.
	ReloadClickListener(NativeWebView webView) {
		this.webView = webView;
	}
	//Called when the button is clicked.
	@Override
	public final void onClick(View view) {
		// The WebView is looked up on each click, and the stored webView.url is loaded again, not
		// the page currently shown.
		WebView contents = (WebView) webView.findViewById(R.id.webview);
		contents.loadUrl(webView.url);
	}

	final NativeWebView webView;
}
