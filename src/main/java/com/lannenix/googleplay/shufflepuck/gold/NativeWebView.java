/*
 * Opens in its own activity on the URL passed as EXTRA_URL, wires the four toolbar buttons to
 * listeners that each get this activity, and gives the web view a WebPageClient, which reports
 * page outcomes through NativeSubclass's static flags.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page it was opened on, with back, forward, reload and close buttons.
 */
public class NativeWebView extends Activity {
	static final String EXTRA_URL = "url";
	//The page this web view was opened on
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// url stays null when the intent carries no such extra.
		url = getIntent().getStringExtra(EXTRA_URL);
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.forward).setOnClickListener(new ForwardClickListener(this));
		findViewById(R.id.reload).setOnClickListener(new ReloadClickListener(this));
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
		WebView contents = (WebView) findViewById(R.id.webview);
		// The client is set before loadUrl so that the first page's load events reach it.
		contents.setWebViewClient(new WebPageClient(this));
		contents.loadUrl(url);
	}
}
