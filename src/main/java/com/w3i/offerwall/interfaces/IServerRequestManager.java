/*
 * Contract for every request the SDK sends to its server: session start and end, tracking calls,
 * device balance and currency redemption, featured and qualified offers, history, and offer
 * clicks. Most requests come in pairs, one of which takes an OnTaskCompletedListener that receives
 * the reply once the request ends. W3iListener parameters carry currency results back to the
 * publisher. Implementations are used as a shared instance through
 * ServerRequestManager.getInstance, and release drops it.
 */
package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.manager.OfferDownloadParams;

public interface IServerRequestManager {
	void actionTaken(String trackingUrl, Context context);

	void actionTaken(String trackingUrl, Context context, OnTaskCompletedListener responseListener);

	void createSession();

	/**
	 * sdkResult and actionType may both be null, as SessionManager passes them.
	 */
	void createSession(OnTaskCompletedListener listener, W3iSDKResult sdkResult, Integer actionType);

	void createSession(W3iSDKResult sdkResult, Integer actionType);

	void endSession();

	void endSession(OnTaskCompletedListener listener, boolean immediate);

	void executePendingRequests();

	void getDeviceBalance(Context context, W3iListener currencyListener, OnTaskCompletedListener listener, boolean showMessages);

	void getDeviceBalance(Context context, W3iListener listener, boolean showMessages);

	void getFeaturedOffer(Context context);

	void getFeaturedOffer(Context context, OnTaskCompletedListener listener);

	void getHistory(Context context, OnTaskCompletedListener listener);

	/**
	 * params carry the 1-based page range and the sort direction, as
	 * OfferManager.getDownloadParams builds them.
	 */
	void getQualifiedOffers(Context context, OfferDownloadParams params, ProcessCompleteListener listener);

	void redeemCurrency(GetDeviceBalanceResponseData deviceBalance, W3iListener currencyListener, Context context, OnTaskCompletedListener listener, boolean showMessages);

	void redeemCurrency(GetDeviceBalanceResponseData deviceBalance, W3iListener currencyListener, Context context, boolean showMessages);

	void release();

	void saveOfferClick(Context context, OfferBasic basicOffer, Integer actionType);

	void saveOfferClick(Context context, OfferBasic basicOffer, Integer actionType, OnTaskCompletedListener listener);
}
