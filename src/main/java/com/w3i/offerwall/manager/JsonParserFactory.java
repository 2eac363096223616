/*
 * Turns JSON response strings into typed response objects with Gson, one static method for each
 * response type. Each method creates a new Gson, maps the string onto the target class by field
 * name, and returns null instead of throwing when parsing fails, so callers must check for null.
 * CurrencyRedemptionManager uses the device balance parser to rebuild a balance that was saved as
 * a string.
 */
package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.EndSessionResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;

public class JsonParserFactory {

	/**
	 * Rebuilds the stored balance; malformed JSON is logged and gives null.
	 */
	public static GetDeviceBalanceResponseData getAvailableDeviceBalance(String jsonString) {
		GetDeviceBalanceResponseData response = null;
		try {
			Gson gson = new Gson();
			// Gson returns null for a null input string, so callers get null in that case too.
			response = gson.fromJson(jsonString, GetDeviceBalanceResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static CTAOfferClickResponseData getCTAOfferClick(String jsonString) {
		CTAOfferClickResponseData response = null;
		try {
			Gson gson = new Gson();
			// Gson ignores JSON fields the class does not declare and leaves missing ones unset,
			// so a partial response still parses.
			response = gson.fromJson(jsonString, CTAOfferClickResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;

	}

	public static GetCTAOffersResponseData getCTAOffers(String jsonString) {

		GetCTAOffersResponseData response = null;
		try {
			Gson gson = new Gson();
			// A JSON value of the wrong type for a field, such as text where a number is expected,
			// throws JsonSyntaxException, which is caught below and gives null.
			response = gson.fromJson(jsonString, GetCTAOffersResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;

	}

	public static SessionResponseData getCreateSessionResponse(String jsonString) {
		SessionResponseData response = null;
		try {
			Gson gson = new Gson();
			// The log line carries no detail of the failure; the stack trace goes to standard
			// error after it.
			response = gson.fromJson(jsonString, SessionResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static DeviceHistoryResponseData getDeviceHistory(String jsonString) {
		DeviceHistoryResponseData response = null;
		try {
			Gson gson = new Gson();
			response = gson.fromJson(jsonString, DeviceHistoryResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static EndSessionResponseData getEndSessionResponse(String jsonString) {
		EndSessionResponseData response = null;
		try {
			Gson gson = new Gson();
			// The catch takes any Exception, so even a runtime error inside Gson reaches the
			// caller only as null.
			response = gson.fromJson(jsonString, EndSessionResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer(String jsonString) {
		GetFeaturedOfferResponseData response = null;
		try {
			Gson gson = new Gson();
			response = gson.fromJson(jsonString, GetFeaturedOfferResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static MAAPFeaturedOfferResponseData getMAAPFeaturedOfferResponseData(String jsonString) {
		MAAPFeaturedOfferResponseData response = null;
		try {
			Gson gson = new Gson();
			// Parses the MAAP form of the featured offer, with the same null-on-failure rule.
			response = gson.fromJson(jsonString, MAAPFeaturedOfferResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;

	}

	public static MAAPSaveOfferClickResponseData getMAAPSaveOfferClick(String jsonString) {
		MAAPSaveOfferClickResponseData response = null;
		try {
			Gson gson = new Gson();
			response = gson.fromJson(jsonString, MAAPSaveOfferClickResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;

	}

	public static GetQualifiedOffersResponseData getQualifiedOffers(String jsonString) {
		GetQualifiedOffersResponseData response = null;
		try {
			Gson gson = new Gson();
			// An exception leaves response at its initial null, so a caller never receives a
			// half-parsed object.
			response = gson.fromJson(jsonString, GetQualifiedOffersResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static RedeemDeviceBalanceResponseData getRedeemDeviceBalance(String jsonString) {
		RedeemDeviceBalanceResponseData response = null;
		try {
			Gson gson = new Gson();
			response = gson.fromJson(jsonString, RedeemDeviceBalanceResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}

	public static SaveOfferClickResponseData getSaveOfferClick(String jsonString) {
		SaveOfferClickResponseData response = null;
		try {
			Gson gson = new Gson();
			// Gson builds a new object on each call, so callers may change the result without
			// affecting later parses.
			response = gson.fromJson(jsonString, SaveOfferClickResponseData.class);
		} catch (Exception e) {
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
		}
		return response;
	}
}
