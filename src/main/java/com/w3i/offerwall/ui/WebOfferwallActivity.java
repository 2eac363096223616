/*
 * Shows the web wall loaded from the "WebOfferwallUrl" extra in a WebView with JavaScript enabled.
 * http and https links load inside the view; a link with any other scheme goes to
 * ActivityManager.moveToMarket and is reported as the user leaving the app. Back steps through the
 * page history before closing the screen, and a finishing screen reports actionType complete.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.SDKResultManager;

/**
 * The web offer wall (incented or non-incented, by "actionType") at "WebOfferwallUrl". Its web
 * pages open in place; any other link leaves the app through the market.
 */
public class WebOfferwallActivity extends Activity {

	public static final int ID_WEB_VIEW = 1070;

	private WebView webView;
	private Integer actionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKResultManager.setWebOfferwallOpen(true);
		actionType = getIntent().getIntExtra("actionType", W3iSDKResult.TYPE_INVALID);

		webView = new WebView(this);
		webView.setId(ID_WEB_VIEW);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the page itself.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				// moveToMarket reports nothing for the web walls, so leaving is reported here.
				new ActivityManager().moveToMarket(WebOfferwallActivity.this, url, actionType);
				SDKResultManager.userLeavesApp(actionType);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("WebOfferwallUrl"));
		setContentView(webView);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when no page history is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setWebOfferwallOpen(false);
		if (isFinishing()) {
			SDKResultManager.actionCompleteStandardDelay(actionType, true);
		}
		// Destroyed after the report and before super.onDestroy.
		webView.destroy();
		super.onDestroy();
	}
}
