/*
 * Contract for handling each server reply. Every method takes the Response of one request kind,
 * plus the context, listeners and request data it needs to act on that reply.
 * handleGetDeviceBalance alone returns a value, a boolean. The showResultDialog flags tell the
 * handler whether to present the result.
 */
package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;

public interface IServerResponseHandler {
	void handleActionTaken(Response response, Context context);

	void handleCTAOfferClick(Response response, OnTaskCompletedListener listener);

	void handleCreateSession(Response response);

	void handleEndSession(Response response);

	void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener);

	boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean showResultDialog);

	void handleGetFeaturedOffer(Response response, Context context);

	void handleGetFeaturedOfferBanner(Response response);

	void handleGetHistory(Response response);

	void handleGetQualifiedOffers(Response response, Context context);

	void handleMAAPFeaturedOfferResponse(Context context, Response response);

	/**
	 * Here the SDK type comes before the clicked offer, the reverse of handleSaveOfferClick, so
	 * check the argument order when calling.
	 */
	void handleMAAPSaveOfferClick(Context context, Response response, Integer offerSDKType, OfferBasic clickedOfferBasic);

	void handleRedeemCurrency(Response response, Context context, W3iListener listener, GetDeviceBalanceResponseData getDeviceBalanceResponseData, boolean showResultDialog);

	/**
	 * Takes the clicked offer before the SDK type, unlike handleMAAPSaveOfferClick.
	 */
	void handleSaveOfferClick(Context context, Response response, OfferBasic clickedOfferBasic, Integer offerSDKType);
}
