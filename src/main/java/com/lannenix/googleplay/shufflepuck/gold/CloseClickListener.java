package com.lannenix.googleplay.shufflepuck.gold;

import android.view.View;

//Listener to attach to the close button of the web view. It simply finishes the activity.
final class CloseClickListener implements View.OnClickListener
{
	//Constructor that records the instance of NativeWebView controlled by the button.
	CloseClickListener(NativeWebView webView) {
		this.webView = webView;
	}
	//Called when the button is clicked.
	@Override
	public final void onClick(View view) {
		// Finishes the recorded NativeWebView rather than acting on the clicked button.
		webView.finish();
	}

	final NativeWebView webView;
}
