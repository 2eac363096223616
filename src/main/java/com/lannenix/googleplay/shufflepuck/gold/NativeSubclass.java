/*
 * Builds the game view in onCreate, then starts licensing, billing, ads, the offerwall and the
 * config load, and shuts those services down in onDestroy. Pause and resume go both to the view
 * and to the engine's queued steps. The engine's requests arrive as package methods that each wrap
 * the request in a task run on the UI thread, while answers reach the engine through NativeLib.
 * Fetched config is applied on the GL render thread through the view's event queue.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;

import com.lannenix.googleplay.shufflepuck.gold.billing.BillingManager;

/**
 * The game's activity: it hosts the GL view over the native engine and starts each part of the game.
 */
public class NativeSubclass extends Activity {
	/** Set by WebPageClient when a page of the web view has finished loading. */
	public static volatile boolean externalLaunched = false;
	/** Set by WebPageClient when a page of the web view failed to connect. */
	public static volatile boolean externalPending = false;

	/**
	 * Made in onCreate; the lifecycle methods and onConfigArrived use it without a null check, so
	 * they rely on onCreate having run.
	 */
	ShufflePuckView gameView = null;
	BillingHelper helper = null;

	/**
	 * Ends this process. The GL side calls it when it cannot go on: no fitting config, a second or
	 * failed context, a destroyed context or a second surface.
	 */
	public static void killProcess() {
		// Kills this process at once through its own pid, so no later lifecycle callback such as
		// onDestroy runs.
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is made and set as content before any service starts, so gameView is non-null
		// by the time ConfigLoader.load can lead to onConfigArrived.
		gameView = new ShufflePuckView(this);
		gameView.init(this);
		setContentView(gameView);
		// In touch mode Android gives no view initial focus; the game view takes it, so keys reach it.
		gameView.requestFocus();
		helper = new BillingHelper(this);
		LicenseManager.initialize(this);
		BillingManager.setup(this);
		AdColonyManager.configure(this);
		AdManager.start(this);
		OfferwallManager.startOfferwall(this);
		// Last, so that a fetch finishing early finds gameView and the services already set up.
		ConfigLoader.load(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.onPause();
		// The view pauses first, and the engine's pause step is queued behind it; onResume keeps
		// the same order.
		gameView.queuePauseStep();
		AdColonyManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.onResume();
		gameView.queueResumeStep();
		AdColonyManager.resume(this);
	}

	@Override
	protected void onDestroy() {
		// The services stop before super.onDestroy, while the activity is still a usable context;
		// AdManager.stop also clears its cached ad states.
		OfferwallManager.endSession();
		AssetMusicPlayer.shutdown();
		BillingManager.dispose();
		LicenseManager.destroy();
		AdManager.stop();
		super.onDestroy();
	}

	//The store's reply to a purchase goes to the billing manager.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult returns true when it took the result; only results it does not
		// claim reach Activity's default handling.
		if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	//The engine's requests, each posted on the UI thread.
	void purchase(String productId) {
		// runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
		// so calls from the engine's thread are handed over here.
		runOnUiThread(new BillingTask(this, productId));
	}

	void restore() {
		runOnUiThread(new RestoreTask(this));
	}

	void showVideoAd() {
		runOnUiThread(new VideoAdTask(this));
	}

	void showAd(String location) {
		runOnUiThread(new ForwardStringTask(this, location));
	}

	void cacheAd(String location) {
		runOnUiThread(new ForwardStringAltTask(this, location));
	}

	void flush() {
		runOnUiThread(new FlushTask(this));
	}

	void setFlags(boolean visible) {
		runOnUiThread(new SetFlagsTask(this, visible));
	}

	void setValues(int width, int height) {
		runOnUiThread(new SetValuesTask(this, width, height));
	}

	void postResult() {
		runOnUiThread(new ResultTask(this));
	}

	//Opens the web view on the given page.
	void openUrl(String url) {
		// The page goes as the EXTRA_URL extra that NativeWebView reads in its onCreate.
		startActivity(new Intent(this, NativeWebView.class).putExtra(NativeWebView.EXTRA_URL, url));
	}

	//The package, compared with the config's bundle.
	String getBundleName() {
		return getPackageName();
	}

	//The version name, compared with the config's version.
	String getVersionName() {
		try {
			// Gives null when the package lookup fails, so callers comparing it with the config
			// must allow for null.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	//Whether a config load may start now: the network is up.
	boolean isNetworkConnected() {
		// getActiveNetworkInfo is null when no network is active; that case and a network that is
		// present but not connected both give false.
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	//Hands the result of the engine's request back to the engine.
	void sendResult() {
		NativeLib.methodR2();
	}

	//A reward: currencyType 1 is credz, 2 tokens.
	void notifyResult(int currencyType, int amount) {
		NativeLib.methodR1(currencyType, amount);
	}

	//The fetched config is applied on the render thread, where the engine runs.
	void onConfigArrived() {
		// queueEvent runs applyConfig on the GL render thread, in order with other queued events,
		// rather than on the UI thread that delivers the fetch result.
		gameView.queueEvent(ConfigLoader::applyConfig);
	}
}
