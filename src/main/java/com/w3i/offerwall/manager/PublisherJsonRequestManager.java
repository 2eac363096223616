/*
 * Builds the JSON request bodies the offerwall sends to its server, with one builder per call
 * type. Each builder fills a request-data object, wraps the session id in a fresh Session through
 * getSession, and serializes it with Gson. Overloads that take no session id read the current one
 * from SessionManager and delegate to the overload that takes it. Every builder catches any
 * exception, logs it and returns null, so callers must treat null as "no request built". Creating
 * and ending sessions are instance methods because they use the Device held by the
 * JsonRequestManager base.
 */
package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.JsonRequestManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickRequestData;
import com.w3i.offerwall.business.CreateSessionRequestData;
import com.w3i.offerwall.business.EndSessionRequestData;
import com.w3i.offerwall.business.GetCTAOffersRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferRequestData;
import com.w3i.offerwall.business.GetHistoryRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceRequestData;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.business.Session;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequestData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequestData;

import java.util.Date;

/**
 * Extends JsonRequestManager for the Device it holds and the UDID collection it generates; the
 * static builders below use none of that instance state.
 */
public class PublisherJsonRequestManager extends JsonRequestManager {
	public PublisherJsonRequestManager() {
		// The default device is looked up from the context stored in PublisherSharedDataManager,
		// so the context should be set there first; otherwise null is passed to the lookup.
		super(DeviceManager.getDeviceInstance(PublisherSharedDataManager.getContext()));
	}

	public PublisherJsonRequestManager(Device inDevice) {
		super(inDevice);
	}

	public static String getAvailableDeviceBalanceRequest() {
		return getAvailableDeviceBalanceRequest(SessionManager.getSessionId());
	}

	/**
	 * Pairs the balance time already stored by CurrencyRedemptionManager, sent as the previous
	 * time, with the current time. A failure anywhere, including in the redemption manager,
	 * returns null.
	 */
	public static String getAvailableDeviceBalanceRequest(long sessionId) {
		String request = null;
		
		try {
			CurrencyRedemptionManager manager = new CurrencyRedemptionManager();
			String previousBalanceDateTime = manager.getBalanceDateTime();
			Gson gson = new Gson();
			GetDeviceBalanceRequestData data = new GetDeviceBalanceRequestData();
	
			data.setSession(getSession(sessionId));
			// The current time uses Date.toString, the default-timezone text form, not an ISO
			// timestamp.
			data.setBalanceDateTime(new Date().toString());
			data.setPreviousBalanceDateTime(previousBalanceDateTime);
	
			request = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getAvailableDeviceBalanceRequest()");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * There is no session check here: the given id is sent as is, even zero. A null offer throws
	 * inside the try and yields null.
	 */
	public static String getCTAOfferClickBody(long sessionId, CTAOffer offer) {
		String body = null;

		try {
			CTAOfferClickRequestData data = new CTAOfferClickRequestData();
	
			data.setOfferId(offer.getOfferId());
			data.setParentOfferId(offer.getParentOfferId());
			data.setSession(getSession(sessionId));
	
			body = new Gson().toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (long, CTAOffer).");
			e.printStackTrace();
		}

		return body;
	}

	/**
	 * Returns null without building anything when SessionManager reports no session; otherwise
	 * delegates with the current session id.
	 */
	public static String getCTAOfferClickBody(CTAOffer offer) {
		String body = null;

		try {
			if (SessionManager.hasSession()) {
				body = getCTAOfferClickBody(SessionManager.getSessionId(), offer);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (CTAOffer).");
			e.printStackTrace();
		}
	
		return body;
	}

	/**
	 * Same guard as the CTA click wrapper: with no current session the result is null.
	 */
	public static String getCTAOffersBody(long offerId) {
		String body = null;

		try {
			if (SessionManager.hasSession()) {
				body = getCTAOffersBody(SessionManager.getSessionId(), offerId);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long).");
			e.printStackTrace();
		}
	
		return body;
	}

	/**
	 * The body holds the parent offer id and the session; the id is not range-checked here.
	 */
	public static String getCTAOffersBody(long sessionId, long offerId) {
		String body = null;

		try {
			GetCTAOffersRequestData data = new GetCTAOffersRequestData();
	
			data.setOfferId(offerId);
			data.setSession(getSession(sessionId));
	
			body = new Gson().toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long, long).");
			e.printStackTrace();
		}

		return body;
	}
	

	/**
	 * Unlike the CTA wrappers there is no hasSession check, so whatever id SessionManager returns
	 * is sent.
	 */
	public static String getFeaturedOfferRequest() {
		return getFeaturedOfferRequest(SessionManager.getSessionId());
	}
	
	public static String getFeaturedOfferRequest(long sessionId) {
		String request = null;
		
		try {
			Gson gson = new Gson();
			GetFeaturedOfferRequestData data = new GetFeaturedOfferRequestData();
	
			data.setSession(getSession(sessionId));
	
			request = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getFeaturedOfferRequest()");
			e.printStackTrace();
		}

		return request;
	}
	
	public static String getHistoryBody(HistoryDownloadParams historyDownloadParams) {
		return getHistoryBody(historyDownloadParams, SessionManager.getSessionId());
	}

	/**
	 * Copies the paging window (start and stop indexes) and the sort column and direction from the
	 * params. A null params object throws inside the try, so the result is null.
	 */
	public static String getHistoryBody(HistoryDownloadParams historyDownloadParams, long sessionId) {
		String body = null;
		
		try {
			Gson gson = new Gson();
			GetHistoryRequestData data = new GetHistoryRequestData();
	
			data.setSession(getSession(sessionId));
			data.setOfferIndexStart(historyDownloadParams.getStart());
			data.setOfferIndexStop(historyDownloadParams.getStop());
			data.setSortColumn(historyDownloadParams.getSortColumn());
			data.setSortDirection(historyDownloadParams.getSortOrder());
	
			body = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getHistoryBody()");
			e.printStackTrace();
		}

		return body;
	}

	/**
	 * Retrieve the request body for getting featured offers from MAAP. 
	 */
	public static String getMAAPFeaturedOfferBody() {
		String body = null;
		
		try {
			if (SessionManager.hasSession()) {
				MAAPFeaturedOfferRequestData data = new MAAPFeaturedOfferRequestData();
				data.setSession(getSession(SessionManager.getSessionId()));
				
				Gson gson = new Gson();
				body = gson.toJson(data);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getMAAPFeaturedOfferBody().");
			e.printStackTrace();
		}

		return body;
	}

	/**
	 * Get a request body for sending a save offer click to MAAP.
	 * @param offer - The offer that was clicked.
	 */
	public static String getMAAPSaveOfferClickBody(OfferBasic offer) {
		String body = null;
		
		try {
			if (SessionManager.hasSession()) {
				MAAPSaveOfferClickRequestData data = new MAAPSaveOfferClickRequestData();
				data.setSession(getSession(SessionManager.getSessionId()));
				data.setOfferId(offer.getId());
				
				Gson gson = new Gson();
				body = gson.toJson(data);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getMAAPSaveOfferClickBody()");
			e.printStackTrace();
		}

		return body;
	}

	/**
	 * The sort order is reduced to its numeric value through getSortOrderValue before it is
	 * stored. A null sort order throws and yields null.
	 */
	public static String getQualifiedOffersRequest(int startIndex, int stopIndex, SortOrder inSortOrder, long sessionId) {
		String request = null;
		
		try {
			Gson gson = new Gson();
			GetQualifiedOffersRequestData data = new GetQualifiedOffersRequestData();
	
			data.setSession(getSession(sessionId));
	
			data.setGetQualifiedOffersInputs(startIndex, stopIndex, inSortOrder.getSortOrderValue(), 0);
	
			request = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getQualifiedOffersRequest()");
			e.printStackTrace();
		}

		return request;
	}
	
	public static String getQualifiedOffersRequest(OfferDownloadParams inOfferDownloadParams) {
		return getQualifiedOffersRequest(inOfferDownloadParams, SessionManager.getSessionId());
	}
	
	/**
	 * Unpacks the start, stop and sort direction of the params into the index-based overload.
	 */
	public static String getQualifiedOffersRequest(OfferDownloadParams inOfferDownloadParams, long sessionId) {
		return getQualifiedOffersRequest(inOfferDownloadParams.getStart(), inOfferDownloadParams.getStop(), inOfferDownloadParams.getSortDirection(), sessionId);
	}
	
	public static String getSaveOfferClickRequest(OfferBasic inSelectedOffer) {
		return getSaveOfferClickRequest(inSelectedOffer, SessionManager.getSessionId());
	}
	
	/**
	 * Nothing is built unless the offer is non-null, it has a selected currency, and the session
	 * id is at least 1. For example, session id 0 or an offer with no selected currency both
	 * return null.
	 */
	public static String getSaveOfferClickRequest(OfferBasic inSelectedOffer, long sessionId) {
		String request = null;
		
		try {
			if ((inSelectedOffer != null) && (sessionId >= 1L) && (inSelectedOffer.getSelectedCurrency() != null)) {
				long offerId = inSelectedOffer.getId();
				String publisherCurrencyId = inSelectedOffer.getSelectedCurrency().getId();
	
				Gson gson = new Gson();
				SaveOfferClickRequestData data = new SaveOfferClickRequestData();
	
				data.setSession(getSession(sessionId));
				data.setPublisherCurrencyId(publisherCurrencyId);
				data.setOfferId(offerId);
	
				request = gson.toJson(data);
			}
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getSaveOfferClickRequest()");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Each request gets its own Session object that carries only the id; no other session fields
	 * are set here.
	 */
	private static Session getSession(long sessionId) {
		Session session = new Session();
		session.setSessionId(sessionId);

		return session;
	}

	public String getCreateSessionRequest() {
		return getCreateSessionRequest(PublisherSharedDataManager.getAppId(), PublisherSharedDataManager.getPublisherUserId());
	}
	
	/**
	 * Gathers the device identity (UDIDs, device name, OS version, hacked and SDK flags), the
	 * cellular state, and the app and publisher user ids into one create-session body. The SDK
	 * version string is a fixed literal.
	 */
	public String getCreateSessionRequest(long appId, String publisherUserId) {
		String request = null;
		
		try {
			SharedPreferenceManager preferences = new SharedPreferenceManager();
			NetworkConnectionManager network = NetworkConnectionManager.getInstance(PublisherSharedDataManager.getContext());
			Device device = getDevice();
	
			CreateSessionRequestData data = new CreateSessionRequestData();
			data.setUdids(generateUdidJsonCollection());
			data.setDeviceGenerationInfo(device.getDeviceName());
			data.setOsVersion(device.getOsVersion());
			data.setOnCellular(network.isOnCellular());
			data.setHacked(device.isHacked());
			data.setUsingSDK(device.isUsingSdk());
			data.setPublisherSDKVersion("3.2.2");
			data.setAppId(appId);
			data.setPublisherUserId(publisherUserId);
	
			// The previous session id and its end time are added only when SessionManager still
			// holds a previous id; otherwise both fields stay unset.
			if (SessionManager.hasPreviousSessionId()) {
				data.setPreviousSessionId(SessionManager.getPreviousSessionId());
				data.setPreviousSessionEndTime(preferences.getPreviousSessionEndTime());
			}
	
			Gson gson = new Gson();
			request = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCreateSessionRequest()");
			e.printStackTrace();
		}

		return request;
	}
	
	public String getEndSessionRequest() {
		return getEndSessionRequest(SessionManager.getSessionId());
	}
	
	/**
	 * Only positive ids produce a body; zero or negative ids return null without building
	 * anything. This body carries the bare id through setSessionID rather than a Session object.
	 */
	public String getEndSessionRequest(long sessionId) {
		String request = null;

		if (sessionId > 0L) {
			try {
				EndSessionRequestData data = new EndSessionRequestData();
				data.setSessionID(sessionId);
		
				Gson gson = new Gson();
				request = gson.toJson(data);
			}
			catch (Exception e) {
				Log.d("PublisherJsonRequestManager: Unexpected exception caught in getEndSessionRequest()");
				e.printStackTrace();
			}
		}

		return request;
	}
	
	public String getRedeemCurrencyRequest() {
		return getRedeemCurrencyRequest(SessionManager.getSessionId());
	}
	
	/**
	 * Passes null balances, so the balance time comes from whatever CurrencyRedemptionManager
	 * already holds.
	 */
	public String getRedeemCurrencyRequest(long sessionId) {
		return getRedeemCurrencyRequest(null, sessionId);
	}
	
	public String getRedeemCurrencyRequest(GetDeviceBalanceResponseData deviceBalances) {
		return getRedeemCurrencyRequest(deviceBalances, SessionManager.getSessionId());
	}
	
	/**
	 * Supplied balances are stored in the redemption manager before its balance time is read. The
	 * read must stay after that store, because the body carries whatever time the manager reports
	 * after the update.
	 */
	public String getRedeemCurrencyRequest(GetDeviceBalanceResponseData deviceBalances, long sessionId) {
		String request = null;
		
		try {
			CurrencyRedemptionManager redemptionManager = new CurrencyRedemptionManager();

			if (deviceBalances != null) {
				redemptionManager.setDeviceBalance(deviceBalances);
			}

			String balanceDateTime = redemptionManager.getBalanceDateTime();
			RedeemDeviceBalanceRequestData data = new RedeemDeviceBalanceRequestData();
			data.setSession(getSession(sessionId));
			data.setBalanceDateTime(balanceDateTime);
		
			Gson gson = new Gson();
			request = gson.toJson(data);
		}
		catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getRedeemCurrencyRequest()");
			e.printStackTrace();
		}

		return request;
	}
}
