/*
 * Holds application-wide publisher settings (app id, context, package and application names, user
 * id), the listeners, and cached featured-offer and balance data behind static getters and
 * setters. The single instance lives in ManagementService and is created lazily by the
 * synchronized getInstance, so every accessor reads and writes the same object. The fields are
 * volatile, so a value written on one thread is visible to others. isPublisherInstantiated is the
 * readiness check built on these fields.
 */
package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.common.Log;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;

public class PublisherSharedDataManager {
	/*
	 * These "volatile" are shared application scope variables.
	 */
	private volatile int appId;
	private volatile Context contextInstance;
	private volatile String applicationName;
	private volatile W3iListener currencyListener;
	private volatile String packageName;
	/**
	 * Stays 0 until setFeaturedOfferType is called.
	 */
	private volatile int featuredOfferType = 0;
	private volatile ResponseListener featuredAlertListener;
	private volatile GetFeaturedOfferResponseData featuredOffer;
	private volatile String publisherUserId;
	private volatile OnW3iSDKResult onSDKResultListener = null;
	private volatile GetDeviceBalanceResponseData availableBalances = null;

	/**
	 * Private, so the only instance is the one that getInstance creates and registers.
	 */
	private PublisherSharedDataManager() {
		// Default constructor needed for singleton.
	}

	/**
	 * Reads the listener into a local once, so the null check and the call use the same reference
	 * even if another thread clears it in between. With no listener registered, the result is
	 * dropped silently.
	 */
	public static void fireOnW3iSDKResult(W3iSDKResult status, Integer actionType) {
		OnW3iSDKResult listener = getInstance().onSDKResultListener;

		if (listener != null) {
			listener.onResult(status, actionType);
		}
	}

	public static int getAppId() {
		return getInstance().appId;
	}

	public static String getApplicationName() {
		return getInstance().applicationName;
	}

	public static GetDeviceBalanceResponseData getCachedBalances() {
		return getInstance().availableBalances;
	}

	public static Context getContext() {
		return getInstance().contextInstance;
	}

	/**
	 * @return the currencyListener
	 */
	public static W3iListener getCurrencyListener() {
		return getInstance().currencyListener;
	}

	public static ResponseListener getFeaturedAlertListener() {
		return getInstance().featuredAlertListener;
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer() {
		return getInstance().featuredOffer;
	}

	public static int getFeaturedOfferType() {
		return getInstance().featuredOfferType;
	}

	/**
	 * The check-and-create runs under the class lock, so two first callers cannot each create and
	 * register their own instance.
	 */
	private static synchronized PublisherSharedDataManager getInstance() {
		PublisherSharedDataManager instance = ManagementService.getInstance().getPublisherSharedDataManager();

		if (instance == null) {
			instance = new PublisherSharedDataManager();
			ManagementService.getInstance().setPublisherSharedDataManager(instance);
		}

		return instance;
	}

	public static OnW3iSDKResult getOnSDKActionResult() {
		return getInstance().onSDKResultListener;
	}

	public static String getPackageName() {
		return getInstance().packageName;
	}

	public static String getPublisherUserId() {
		return getInstance().publisherUserId;
	}

	/**
	 * Logs the fields first. It then requires an appId above zero, a non-null context and package
	 * name, and an initialized AdvertiserSharedData; for example, appId 0 alone makes the result
	 * false.
	 */
	public static boolean isPublisherInstantiated() {
		boolean result = false;

		printFields();
		if ((getInstance().appId > 0) && (getInstance().contextInstance != null) && (getInstance().packageName != null) && AdvertiserSharedData.isInitialized()) {
			result = true;
		}

		return result;
	}

	/**
	 * The app id, context and package name, which are the fields the readiness check tests, are
	 * logged at warning level; the rest are logged at debug level.
	 */
	private static void printFields() {
		Log.w("PublisherSharedDataManager: appId = " + getInstance().appId);
		Log.d("PublisherSharedDataManager: publisherUserId = " + getInstance().publisherUserId);
		Log.w("PublisherSharedDataManager: contextInstance = " + getInstance().contextInstance);
		Log.d("PublisherSharedDataManager: applicationName = " + getInstance().applicationName);
		Log.w("PublisherSharedDataManager: packageName = " + getInstance().packageName);
		Log.d("PublisherSharedDataManager: currencyListener = " + getInstance().currencyListener);
	}

	public static void setAppId(int appId) {
		getInstance().appId = appId;
	}

	public static void setApplicationName(String applicationName) {
		getInstance().applicationName = applicationName;
	}

	public static void setCachedBalances(GetDeviceBalanceResponseData cachedBalances) {
		getInstance().availableBalances = cachedBalances;
	}

	/**
	 * The same context is passed on to AdvertiserSharedData, so both shared stores hold it.
	 */
	public static void setContext(Context context) {
		getInstance().contextInstance = context;
		AdvertiserSharedData.setContext(context);
	}

	public static void setCurrencyListener(W3iListener listener) {
		getInstance().currencyListener = listener;
	}

	/**
	 * @param listener the featuredAlertListener to set
	 */
	public static void setFeaturedAlertListener(ResponseListener listener) {
		getInstance().featuredAlertListener = listener;
	}

	public static void setFeaturedOffer(GetFeaturedOfferResponseData offer) {
		getInstance().featuredOffer = offer;
	}

	public static void setFeaturedOfferType(int featuredOfferType) {
		getInstance().featuredOfferType = featuredOfferType;
	}

	public static void setOnSDKActionResult(OnW3iSDKResult listener) {
		getInstance().onSDKResultListener = listener;
	}

	public static void setPackageName(String packageName) {
		getInstance().packageName = packageName;
	}

	public static void setPublisherUserId(String publisherUserId) {
		getInstance().publisherUserId = publisherUserId;
	}
}
