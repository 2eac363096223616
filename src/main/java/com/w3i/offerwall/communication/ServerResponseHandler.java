/*
 * Turns raw server responses for offer-wall requests into SDK state changes, dialogs, activity
 * launches and callbacks. Each handler parses the response body through JsonParserFactory. It then
 * updates shared managers (session, offers, history, banner, selected currency), shows UI, or
 * reports an outcome through SDKResultManager or a supplied listener. Featured-offer handling
 * branches on the featured-offer type held in PublisherSharedDataManager. The two save-click
 * handlers both funnel into saveOfferClick, which picks between a video-offer activity, a market
 * redirect or plain completion.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.view.View;

import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.SharedPreferenceManager;
import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.List;

public class ServerResponseHandler implements IServerResponseHandler {

	/**
	 * Shared by saveOfferClick for both the video-offer activity and the market redirect;
	 * handleGetFeaturedOffer builds its own ActivityManager instead.
	 */
	private ActivityManager activityManager = new ActivityManager();

	@Override
	public void handleActionTaken(Response response, Context context) {
		try {
			Log.d("Action Taken is success");
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling ActionTaken request.");
			e.printStackTrace();
		}
	}

	@Override
	public void handleCTAOfferClick(Response response,
			OnTaskCompletedListener listener) {
		// With a null listener nothing is parsed at all; if parsing throws, the exception is only
		// logged and the listener is not called.
		if (listener != null) {
			try {
				if (response == null || response.getResponse() == null) {
					listener.onTaskCompleted(null);
					return;
				}
				// The listener receives the redirect URL string on success, and null for a missing
				// body or an unparsable response.
				CTAOfferClickResponseData clickResponseData = JsonParserFactory.getCTAOfferClick(response.getResponse());
				if (clickResponseData != null) {
					listener.onTaskCompleted(clickResponseData.getRedirectUrl());
				} else {
					listener.onTaskCompleted(null);
				}
			} catch (Exception exception) {
				Log.d("ServerResponseHandler: Unexpected exception caught while handling CTAOfferClick request.", exception);
			}
		}
	}

	@Override
	public void handleCreateSession(Response response) {
		try {
			// A null response throws inside the try and is only logged, leaving session state
			// untouched.
			SessionResponseData sessionResponseData = JsonParserFactory.getCreateSessionResponse(response.getResponse());
			// State changes only when the parsed response carries a session; a parse result
			// without one is silently ignored.
			if((sessionResponseData != null) && (sessionResponseData.getSession() != null)) {
				SessionManager.setSessionResponse(sessionResponseData);
				AdvertiserSessionManager.setPublisherSession(sessionResponseData.getSessionId());
				// The device id is persisted before DeviceManager.updateW3iDeviceId, so that call
				// sees the new value rather than a stale one.
				SharedPreferenceManager preferenceManager = new SharedPreferenceManager();
				// Store the w3iDeviceId from the session response in SharedPreferences.
				preferenceManager.storeW3iDeviceId(sessionResponseData.getDeviceId());
				// Update DeviceManager with w3iDeviceId from SharedPreferences.
				DeviceManager.updateW3iDeviceId();
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling CreateSession request.");
			e.printStackTrace();
		}
	}

	@Override
	public void handleEndSession(Response response) {
		// Clears the stored session whatever the response contains, including a null response.
		SessionManager.setSessionResponse(null);
	}

	@Override
	public void handleGetCTAOffers(Response response,
			OnGetCTAOffersCompletedListener listener) {
		try {
			// The listener gets (false, null) for a null response, an unparsable body, or a null
			// or empty offer list; it gets true only with at least one offer. A null listener
			// throws here, and that is caught and logged below.
			if (response == null || response.getResponse() == null) {
				listener.onCompletion(false, null);
			} else {
				GetCTAOffersResponseData ctaResponseData = JsonParserFactory.getCTAOffers(response.getResponse());
				if (ctaResponseData == null) {
					listener.onCompletion(false, null);
				} else {
					List<CTAOffer> ctaOffers = ctaResponseData.getOffers();
					if (ctaOffers != null && !ctaOffers.isEmpty()) {
						listener.onCompletion(true, ctaOffers);
					} else {
						listener.onCompletion(false, null);
					}
				}
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetCTAOffers request.");
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean showResultDialog) {
		try {
			// A non-null parse chains straight into the redeem request, so returning true means
			// the redeem was issued, not that it succeeded.
			GetDeviceBalanceResponseData getDeviceBalanceResponseData = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
			if(getDeviceBalanceResponseData != null) {
				if (showResultDialog) {
					DialogManager.getInstance().showMessagesDialog(context, getDeviceBalanceResponseData.getMessages(), getDeviceBalanceResponseData.getViolations());
				}
				ServerRequestManager.getInstance().redeemCurrency(getDeviceBalanceResponseData, listener, context, showResultDialog);
				return true;
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetDeviceBalance request.");
			e.printStackTrace();
		}

		// Reached when the parse returns null or anything above throws; the currency dialog action
		// is then reported as failed.
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		return false;
	}

	@Override
	public void handleGetFeaturedOffer(Response response, Context context) {
		// Fetched before the try so the fallback path at the end can still notify it.
		ResponseListener listener = PublisherSharedDataManager.getFeaturedAlertListener();
		try {
			GetFeaturedOfferResponseData featuredOfferResponseData = JsonParserFactory.getFeaturedOffer(response.getResponse());
			if(featuredOfferResponseData != null) {
				OfferFull offer = featuredOfferResponseData.getOfferFull();
				if (offer != null) {
					SelectedCurrencyManager selectedCurrencyManager = SelectedCurrencyManager.getInstance();
					// The selection is reset to the default index only after the offer's
					// currencies have replaced the manager's list.
					selectedCurrencyManager.setCurrencies(offer.getPublisherCurrencies());
					selectedCurrencyManager.setSelectedCurrencyIndex(selectedCurrencyManager.getDefaultCurrencyIndex());

					// Type 0 shows the featured dialog, type 1 opens the offer description as an
					// incented interstitial, and any other type just stores the response for later
					// use.
					if (PublisherSharedDataManager.getFeaturedOfferType() == 0) {
						DialogManager dialogManager = DialogManager.getInstance();
						dialogManager.showFeaturedOfferDialog(context,featuredOfferResponseData);
					} else if (PublisherSharedDataManager.getFeaturedOfferType() == 1) {
						new ActivityManager().startOfferDescriptionActivity(context, featuredOfferResponseData.getOfferFull(),W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
					} else {
						PublisherSharedDataManager.setFeaturedOffer(featuredOfferResponseData);
					}

					if (listener != null) {
						listener.onComplete(true);
					}
					return;
				} else {
					// With no offer, the listener gets false and the failure callback runs, and
					// the early return keeps the fallback below from reporting twice.
					if (listener != null) {
						listener.onComplete(false);
					}
					failFeaturedOfferCallback();
					Log.e("No featured offer data to display!");
					return;
				}
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetFeaturedOffer request.");
			e.printStackTrace();
		}
		// Reached when the parse returns null or an exception was caught.
		failFeaturedOfferCallback();
		if (listener != null) {
			listener.onComplete(false);
		}
	}

	@Override
	public void handleGetFeaturedOfferBanner(Response response) {
		// Not wrapped in a try, so a null response or a parser exception propagates to the caller.
		GetFeaturedOfferResponseData featuredOfferResponseData = JsonParserFactory.getFeaturedOffer(response.getResponse());
		// The banner is made visible only with a full offer; otherwise the banner action is
		// reported failed and BannerManager is released.
		if (featuredOfferResponseData != null && featuredOfferResponseData.getOfferFull() != null) {
			BannerManager.setBannerOffer(featuredOfferResponseData.getOfferFull());
			BannerManager.setBannerVisibility(View.VISIBLE);
		} else {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
			BannerManager.release();
		}
	}

	@Override
	public void handleGetHistory(Response response) {
		try {
			// The inner catch only handles ClassCastException with its own log text; any other
			// exception reaches the outer catch.
			HistoryManager historyManager = HistoryManager.getInstance();
			try {
				DeviceHistoryResponseData deviceHistoryResponseData = JsonParserFactory.getDeviceHistory(response.getResponse());
				if (deviceHistoryResponseData != null) {
					List<GetOfferHistoryResponseData> offerHistoryResponseDataList = deviceHistoryResponseData.getOfferHistories();
					// Entries are added to the singleton manager without clearing it here, and a
					// null history list throws and is caught by the outer handler.
					for(GetOfferHistoryResponseData getOfferHistoryResponseData: offerHistoryResponseDataList) {
						historyManager.add(getOfferHistoryResponseData);
					}
					// The total offer count from the server is recorded after the page's entries
					// are added.
					historyManager.setMaxItemsAvailable(deviceHistoryResponseData.getTotalOfferCount());
				}
			} catch (ClassCastException ex) {
				Log.e("Exception caught in Reward HistroyActivity:" + ex);
				ex.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetHistory request.");
			e.printStackTrace();
		}
	}

	/**
	 * parsing the json response here and filling the offer manager
	 * with the qualified offers
	 **/
	@Override
	public void handleGetQualifiedOffers(Response response, Context context) {
		try {
			GetQualifiedOffersResponseData qualifiedOffersResponseData = JsonParserFactory.getQualifiedOffers(response.getResponse());
			Log.d("In GetQualifiedOffersTask.getQualifiedOfferData");
			if(qualifiedOffersResponseData != null) {
				for (OfferBasic offer : qualifiedOffersResponseData.getOffers()) {
					Log.d("OfferWallActivity: Offer:" + offer.getDisplayName());
				}

				// Shown for every non-null parse, whether or not there are offers.
				DialogManager.getInstance().showMessagesDialog(context, qualifiedOffersResponseData.getMessages(), qualifiedOffersResponseData.getViolations());

				ItemManager offerManager = OfferManager.getInstance();
				int totalOfferCount = 0;
				// A count such as "25" becomes 25; an unparsable or null string throws
				// NumberFormatException, which leaves the count at 0.
				try {
					totalOfferCount = Integer.parseInt(qualifiedOffersResponseData.getTotalOfferCount());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				offerManager.setMaxItemsAvailable(totalOfferCount);
				// Offers are added only after the maximum is set.
				for (OfferBasic offer : qualifiedOffersResponseData.getOffers()) {
					offerManager.add(offer);
				}
				
				 // Currencies come from the first offer only; with no offers the selected currency
				 // list keeps whatever it held before.
				 if (qualifiedOffersResponseData.getOffers().size()>0) {
					 List<PublisherCurrency> publisherCurrencies = qualifiedOffersResponseData.getOffers().get(0).getPublisherCurrencies();
					 SelectedCurrencyManager.getInstance().setCurrencies(publisherCurrencies);
					 for(PublisherCurrency currency : publisherCurrencies) {
						Log.d("Currency: " + currency.getDisplayName());
					}
				 } else {
					Log.e("No publisher currencies found.");
				}
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetQualifiedOffers request.");
			e.printStackTrace();
		}
	}

	@Override
	public void handleMAAPFeaturedOfferResponse(Context context,
			Response response) {
		MAAPFeaturedOfferResponseData maapFeaturedOfferResponseData = JsonParserFactory.getMAAPFeaturedOfferResponseData(response.getResponse());

		// A null parse or a missing full offer reports the non-incented featured alert as failed;
		// otherwise the MAAP dialog is shown.
		if (maapFeaturedOfferResponseData == null || maapFeaturedOfferResponseData.getOfferFull() == null) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
		} else if (maapFeaturedOfferResponseData.getOfferFull() != null) {
			DialogManager dialogManager = DialogManager.getInstance();
			dialogManager.showMAAPFeaturedOfferDialog(context, maapFeaturedOfferResponseData);
		} else {
			Log.e("No non-incented data to display!");
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
		}
	}

	@Override
	public void handleMAAPSaveOfferClick(Context context, Response response,
			Integer offerSDKType, OfferBasic clickedOfferBasic) {

		MAAPSaveOfferClickResponseData maapSaveOfferClickResponseData = JsonParserFactory.getMAAPSaveOfferClick(response.getResponse());

		// An unparsable click response still completes the action rather than failing it.
		if (maapSaveOfferClickResponseData == null) {
			SDKResultManager.actionComplete(offerSDKType);
		} else {
			// No action or video URL is passed, so saveOfferClick always takes its
			// redirect-or-complete branch for these clicks.
			saveOfferClick(context, maapSaveOfferClickResponseData.getRedirectUrl(), null, null, maapSaveOfferClickResponseData.getMessages(), 
					maapSaveOfferClickResponseData.getViolations(),clickedOfferBasic,offerSDKType);
		}
	}

	/**
	 * Callback for response for redeemCurrency server request
	 */
	@Override
	public void handleRedeemCurrency(Response response, Context context, W3iListener listener, GetDeviceBalanceResponseData getDeviceBalanceResponseData, boolean showResultDialog) {
		try {
			// A null response throws here and is caught, ending in the failure report below.
			RedeemDeviceBalanceResponseData redeemDeviceBalanceResponseData = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
			if(redeemDeviceBalanceResponseData != null) {
				if (showResultDialog) {
					// With the dialog, the result type is handed to the dialog call; without it,
					// the currency action is completed directly.
					DialogManager.getInstance().showMessagesDialog(context,redeemDeviceBalanceResponseData.getMessages(),redeemDeviceBalanceResponseData.getViolations(),W3iSDKResult.TYPE_CURRENCY_DIALOG);
				} else {
					SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
				}

				// The balances come from the earlier device-balance response, not from the redeem
				// response. A W3iCurrencyListenerV2 also receives the receipt id, and other
				// listener types get no callback.
				if(listener instanceof W3iCurrencyListener) {
					((W3iCurrencyListener)listener).onRedeem(getDeviceBalanceResponseData.getBalances());
				} else if (listener instanceof W3iCurrencyListenerV2) {
					((W3iCurrencyListenerV2)listener).onRedeem(redeemDeviceBalanceResponseData.getReceiptId(),getDeviceBalanceResponseData.getBalances());
				}
				return;
			}
		} catch (Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling RedeemCurrency request.");
			e.printStackTrace();
		}
		// Reached when the redeem response fails to parse or an exception was caught.
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
	}

	@Override
	public void handleSaveOfferClick(Context context, Response response, OfferBasic clickedOfferBasic, Integer offerSDKType) {
		// Not wrapped in a try, so a null response or a parser exception propagates to the caller.
		SaveOfferClickResponseData saveOfferClickResponseData = JsonParserFactory.getSaveOfferClick(response.getResponse());
		if (saveOfferClickResponseData == null) {
			SDKResultManager.actionComplete(offerSDKType);
		} else {
			// Unlike the MAAP path, all three URLs are forwarded, so the video-offer branch can
			// apply.
			saveOfferClick(context, saveOfferClickResponseData.getRedirectURL(),
					saveOfferClickResponseData.getActionUrl(),
					saveOfferClickResponseData.getVideoUrl(),
					saveOfferClickResponseData.getMessages(),
					saveOfferClickResponseData.getViolations(), clickedOfferBasic,
					offerSDKType);
		}
	}

	/**
	 * Types 0 and 3 report the featured alert as failed, and type 1 the interstitial; any other
	 * type, such as 2, reports nothing.
	 */
	private void failFeaturedOfferCallback() {
		switch (PublisherSharedDataManager.getFeaturedOfferType()) {
			case 0:
			case 3:
				SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
				break;
			case 1:
				SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
				break;
		}
	}

	/**
	 * Messages and violations must be non-null; a null list throws on isEmpty, is caught, and the
	 * action simply completes.
	 */
	protected void saveOfferClick(Context context, String redirectUrl, String actionUrl, String videoUrl, List<Message> messages,List<Violation> violations, OfferBasic clickedOfferBasic, Integer offerSDKType) {
		try {
			// The dialog is shown when either list has entries.
			if (!messages.isEmpty() || !violations.isEmpty()) {
				DialogManager.getInstance().showMessagesDialog(context, messages, violations);
			}
			// The video branch needs a clicked offer and a video URL longer than one character, so
			// a one-character URL counts as absent. Once this branch is taken, redirectUrl is
			// never used.
			if (clickedOfferBasic != null && videoUrl != null && videoUrl.length() > 1) {
				// A video offer without an action URL just completes the action
				if (actionUrl != null && actionUrl.length() > 1) {
					// The currency id comes from the currently selected currency in the shared
					// SelectedCurrencyManager.
					String currencyId = SelectedCurrencyManager.getInstance().getSelectedCurrency().getId();
					// The shared publisher context is used here and below, not the context passed
					// in.
					activityManager.startComplexVideoOfferActivity(PublisherSharedDataManager.getContext(),videoUrl,actionUrl,currencyId,clickedOfferBasic.getId(),offerSDKType);
					return;
				}
			} else if (redirectUrl != null) {
				// Any non-null redirect URL goes to the market, including an empty string.
				activityManager.moveToMarket(PublisherSharedDataManager.getContext(), redirectUrl, offerSDKType);
				return;
			}
		} catch(Exception e) {
			Log.d("ServerResponseHandler: Unexpected exception caught while handling SaveOfferClick request.", e);
		}
		// Reached by every path that started no activity, including caught exceptions, because the
		// two launch paths return before this.
		SDKResultManager.actionComplete(offerSDKType);
	}
}
