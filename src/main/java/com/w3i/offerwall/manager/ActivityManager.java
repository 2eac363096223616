/*
 * Launches the offerwall's screens and external views through Android intents, and catches every
 * launch exception so that callers never see one. Most launchers add FLAG_ACTIVITY_NEW_TASK only
 * when the given context is the application context. The market and offer description launches set
 * that flag every time. Outcomes for certain offer types go to SDKResultManager: the market launch
 * reports both success and failure, while the other launchers report only when the launch throws.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.ComplexVideoOfferActivity;
import com.w3i.offerwall.ui.HistoryActivity;
import com.w3i.offerwall.ui.OfferDescriptionActivity;
import com.w3i.offerwall.ui.OfferwallActivity;
import com.w3i.offerwall.ui.WebOfferwallActivity;

/**
 * The Class ActivityManager.
 * 
 * This class manages code related to activities.
 * 
 */
public class ActivityManager {

	/**
	 * 
	 * Attempts to forward the offer download URL into an appropriate handler,
	 * such as the Google play market.
	 * 
	 */
	public void moveToMarket(Context context, String marketURL) {
		// Passes a null offer type, so nothing is sent to SDKResultManager.
		moveToMarket(context, marketURL, null);
	}

	/**
	 * Opens marketURL with an ACTION_VIEW intent in a new task, and the system picks the handler
	 * for the URI.
	 */
	public void moveToMarket(Context context, String marketURL, Integer offerType) {
		// Stays ACTION_COMPLETE if parsing the URI or starting the activity throws; only a
		// successful startActivity changes it to LEAVING_APPLICATION.
		W3iSDKResult resultType = W3iSDKResult.ACTION_COMPLETE;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketURL));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			resultType = W3iSDKResult.LEAVING_APPLICATION;
		} catch (Exception ex) {
			Log.e("ActivityManager: Unexpected exception caught in moveToMarket()", ex);
		}
		// Only the six banner, featured-alert and interstitial types, incented or not, get a
		// result; null and any other type send nothing. Example: a successful launch with
		// TYPE_INCENTED_BANNER sends LEAVING_APPLICATION, and a failed one sends ACTION_COMPLETE.
		if ((offerType != null) && ((offerType == W3iSDKResult.TYPE_INCENTED_BANNER) || (offerType == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT) || (offerType == W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL) || (offerType == W3iSDKResult.TYPE_NON_INCENTED_BANNER) || (offerType == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT) || (offerType == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL))) {
			SDKResultManager.sendResult(resultType, offerType);
		}
	}

	/**
	 * Starts Complex Video Offer Activity for a video offer
	 * 
	 * @param context
	 *        the context
	 * @param videoURL
	 *        the video url
	 * @param actionURL
	 *        the action URL
	 * @param currencyName
	 *        the currency name
	 * @param parentOfferId
	 *        the parent offer id
	 * @param offerWall
	 *        the offer type
	 */
	public void startComplexVideoOfferActivity(Context context, String videoURL, String actionURL, String currencyName, long parentOfferId, Integer offerWall) {
		try {
			Intent intent = new Intent(context, ComplexVideoOfferActivity.class);

			// An application context has no task of its own, so the activity must start in a new
			// task; an activity context lets it join the caller's task.
			if (context.getApplicationContext() == context) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.putExtra("VideoURL", videoURL);
			intent.putExtra("ActionURL", actionURL);
			intent.putExtra("ParentOfferId", parentOfferId);
			intent.putExtra("CurencyId", currencyName);
			intent.putExtra("IsFeatured", offerWall);

			context.startActivity(intent);

		} catch (Exception e) {
			Log.e("ActivityManager: Unexpected exception caught in startComplexVideoOffer()", e);
			// On failure, the same six offer types as in moveToMarket are reported as completed; a
			// successful launch reports nothing here.
			if ((offerWall != null) && ((offerWall == W3iSDKResult.TYPE_INCENTED_BANNER) || (offerWall == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT) || (offerWall == W3iSDKResult.TYPE_NON_INCENTED_BANNER) || (offerWall == W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL) || (offerWall == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT) || (offerWall == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL))) {
				SDKResultManager.actionComplete(offerWall);
			}
		}

	}

	public void startHistoryActivity(Context context) {
		try {
			Intent offerList = new Intent(context, HistoryActivity.class);
			if (context == context.getApplicationContext()) {
				offerList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(offerList);
		} catch (Exception e) {
			Log.e("ActivityManager: Unexpected exception caught in startHistoryActivty()", e);
			// A failed history launch is reported as completion of the incented native offerwall.
			SDKResultManager.actionComplete(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
		}

	}

	/**
	 * 
	 * Launches Intent for OfferDescriptionActivity
	 * 
	 * @param context
	 *        the context
	 * @param offerData
	 *        the offer data
	 */
	public void startOfferDescriptionActivity(Context context, OfferBasic offerData, Integer offerWall) {
		try {
			Intent offerList = new Intent(context, OfferDescriptionActivity.class);
			// Set even from an activity context, so the description always starts with NEW_TASK.
			offerList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			offerList.putExtra("offerType", offerWall);
			// The offer is passed through a static field rather than an intent extra, and it is
			// assigned before startActivity so that it is already set when the activity starts.
			OfferDescriptionActivity.transitOffer = offerData;
			context.startActivity(offerList);
		} catch (Exception e) {
			Log.e("ActivityManager: Unexpected exception caught in startOfferDescriptionActivity()", e);
			// Only the four featured-alert and interstitial types are reported on failure; banner
			// types are not, unlike the video and market paths.
			if ((offerWall != null) && ((offerWall == W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT) || (offerWall == W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL) || (offerWall == W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT) || (offerWall == W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL))) {
				SDKResultManager.actionComplete(offerWall);
			}
		}
	}

	/**
	 * 
	 * Launches the activity that shows the native offerwall
	 */
	public void startOfferwallActivity(Context context) {
		try {
			Intent offerList = new Intent(context, OfferwallActivity.class);
			if (context == context.getApplicationContext()) {
				offerList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            context.startActivity(offerList);
		} catch (Exception e) {
			// Reported as a failure, not as a completion, unlike the history and description
			// launchers.
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
			Log.e("ActivityManager: Unexpected exception caught in startOfferwallActivity()", e);
		}
	}

	/**
	 * 
	 * Launches the activity that shows the web version of the offerwall
	 */
	public void startWebOfferwallActivity(Context context, String webOfferwallUrl, Integer offerWall) {
		try {
			Intent intent = new Intent(context, WebOfferwallActivity.class);
			intent.putExtra("WebOfferwallUrl", webOfferwallUrl);
			// offerWall is sent under actionType and is also the type reported as failed if the
			// launch throws.
			intent.putExtra("actionType", offerWall);
            if (context == context.getApplicationContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
		} catch (Exception e) {
			SDKResultManager.actionFailed(offerWall);
			Log.e("ActivityManager: Unexpected exception caught in startWebOfferwallActivity()", e);
		}
	}
}
