/*
 * Full-screen activity that loads the interstitial HTML from its intent into a MAAPWebView and
 * puts a close image on top. While the activity lives, SDKResultManager knows an interstitial is
 * open. When it truly finishes, the interstitial action is reported complete.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.SDKResultManager;

/**
 * Shows a downloaded non-incented interstitial page (extras "InterstitialUrl" and
 * "InterstitialHtmlData") with a close image.
 */
public class NonIncentedInterstitialActivity extends Activity {

	public static final int ID_WEB_VIEW = 1040;
	public static final int ID_CLOSE = 1041;

	private MAAPWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKResultManager.setInterstitialOpen(true);

		FrameLayout root = new FrameLayout(this);
		webView = new MAAPWebView(this, W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
		webView.setId(ID_WEB_VIEW);
		// The URL extra serves as the base URL, so relative links and resources in the HTML
		// resolve against it.
		webView.loadDataWithBaseURL(getIntent().getStringExtra("InterstitialUrl"),
				getIntent().getStringExtra("InterstitialHtmlData"), "text/html", "UTF-8", null);
		root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		ImageView close = new ImageView(this);
		close.setId(ID_CLOSE);
		close.setImageDrawable(new ImageService().getDrawableImage(this, "close_button.png"));
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// 48 by 48 raw pixels, not density-scaled, pinned top right. It is added after the web
		// view, so FrameLayout draws it on top.
		root.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setInterstitialOpen(false);
		// isFinishing is false when the system destroys the activity for other reasons, such as a
		// configuration change. Completion is therefore reported only on a real close.
		if (isFinishing()) {
			SDKResultManager.actionCompleteStandardDelay(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL, true);
		}
		webView.destroy();
		super.onDestroy();
	}
}
