package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class W3iPublisher {

	/** Constant used to indicate the user to rate an app. */
	public static final int ACTION_RATE_APP = 100;
	/** Constant used to indicate the user to upgrade an app. */
	public static final int ACTION_UPGRADE_APP = 101;
	

	/**
	 * Creates a W3iPublisher object that gets initialized with the parameters given.
	 */
	public W3iPublisher(Context context, int appId, String appName, String packageName, String publisherUserId) {
		// This constructor passes true, so a session is created at once. The ApplicationInputs
		// constructor passes false and creates none.
		initialize(context, appId, appName, packageName, publisherUserId, true);
	}
	
	/**
	 * Creates a W3iPublisher object that gets initialized with the parameters in the <code>ApplicationInputs</code> object.
	 * @param context The <code>Context</code> where the W3iPublisher object was created
	 * @param inputs The <code>ApplicationInputs</code> object that contains the data needed to initialize w3i.
	 */
	public W3iPublisher(Context context, ApplicationInputs inputs) {
		// Inputs are checked here because initialize() only receives values read from them. The
		// context is checked inside initialize().
		if (inputs == null) {
			Log.e("Inputs cannot be null in W3iPublisher.intialize().");
			throw(new IllegalArgumentException("Inputs cannot be null in W3iPublisher.intialize()."));
		}
		
		initialize(context, inputs.getAppId(),
							inputs.getApplicationName(),
							inputs.getPackageName(),
							inputs.getPublisherUserId(),
							false);
	}
	
	/**
	 * Creates a non-incented banner and adds it to the layout.
	 * @param activity The Activity that contains the parent <code>ViewGroup</code> of the banner.
	 * @param parentViewId The id of the parent <code>ViewGroup</code> to add the banner to
	 * @param layoutParams The layout parameters of the banner to be added. If null, the banner is added with the 
	 * parent's default layout parameters.
	 * @param childIndex The position at which the banner is added to the parent; a negative value appends it.
	 * @return Indicates if a request for an banner was made (true) or not (false).
	 */
	public boolean createNonIncentedBanner(Activity activity, int parentViewId, LayoutParams layoutParams, int childIndex) {
		// Bad arguments (null activity, unknown id, a view that is not a ViewGroup) throw to the
		// caller. Failures inside the banner request are logged, reported as failed and return
		// false.
		if (activity == null) {
			throw (new IllegalArgumentException("The activity is null"));
		}
		
		View parentView = activity.findViewById(parentViewId);
		if (parentView == null) {
			throw (new IllegalArgumentException("The index for the parent ViewGroup of the banner provided is invalid."));
		}
		
		if (parentView instanceof ViewGroup) {
			boolean validState = false;
			try {
				validState = createNonIncentedBanner((ViewGroup)parentView, layoutParams, childIndex);
			}
			catch (Exception e) {
				Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
				SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			}
			return validState;
		}
		else {
			throw (new IllegalArgumentException("The view with index " + parentViewId + " is not an instance of " + ViewGroup.class.getSimpleName() + "."));
		}
	}

	/**
	 * Creates a non-incented banner and returns the object via the listener, if possible.
	 * @param context The <code>Context</code> object which was a valid instance of Context.
	 * @param listener A BannerCreation listener that is notified of the banner creation.
	 * @return true if a valid state is achieved i.e the banner creation request was successful. false otherwithwise.
	 */
	public boolean createNonIncentedBanner(Context context, BannerCreated listener) {
		boolean validState = false;
		try {
			validState = MAAPManager.createBanner(context, listener);
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");	
			// The listener gets null so a caller waiting on it still receives a callback. The
			// isOpaque overload below does not notify the listener on failure.
			if (listener != null) {
				listener.bannerCreated(null);
			}

			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		}
		
		return validState;
	}
	
	/**
	 * Creates a non-incented banner and returns the object via the listener, if possible.
	 * @param context The <code>Context</code> object which was a valid instance of Context.
	 * @param listener A BannerCreation listener that is notified of the banner creation.
	 * @param isOpaque Passed on to the banner creation.
	 * @return true if a valid state is achieved i.e the banner creation request was successful. false otherwithwise.
	 */
	public boolean createNonIncentedBanner(Context context, BannerCreated listener, boolean isOpaque) {
		boolean validState = false;
		try {
			validState = MAAPManager.createBanner(context, listener, isOpaque);
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		}
		
		return validState;
	}

	/**
	 * Creates a non-incented banner and adds it to the given parent.
	 * @param parent The <code>ViewGroup</code> to add the banner to.
	 * @param bannerLayoutParams The layout parameters of the banner to be added. If null, the banner is added with the 
	 * parent's default layout parameters.
	 * @param childIndex The position at which the banner is added to the parent; a negative value appends it.
	 * @return Indicates if a request for an banner was made (true) or not (false).
	 */
	public boolean createNonIncentedBanner(final ViewGroup parent, final LayoutParams bannerLayoutParams, final int childIndex) {
		// Banner requests made through this overload are always opaque. The return value only says
		// whether the request was made; the banner is added to the parent later, inside the
		// listener.
		if (parent != null) {
			try {
				BannerCreated listener = new BannerCreated() {
					public void bannerCreated(View banner) {
						// A null banner is ignored here and reports no failure. A view that is not
						// a NonIncentedBanner falls through to the failure report below.
						if (banner != null) {
							try {
								if (banner instanceof NonIncentedBanner) {
									if (bannerLayoutParams != null) {
										// Layout params are set before addView, so addView keeps
										// them. When they are null, addView gives the banner the
										// parent's default params.
										banner.setLayoutParams(bannerLayoutParams);
									}
									
									((NonIncentedBanner)banner).setParent(parent);
									// Only add the banner if it is not already in the parent
									if (parent.findViewById(NonIncentedBanner.ID_BANNER) != banner) {
										// A negative index appends the banner. A non-negative
										// index greater than the child count makes addView throw;
										// the catch below logs that and reports the failure.
										if (childIndex >= 0) {
											parent.addView(banner, childIndex);	
										}
										else {
											parent.addView(banner);	
										}
									}
									return;
								}
							}
							catch (Exception e) {
								Log.e("W3iPublisher: Exception caught in createNonIncentedBanner listener", e);
							}
							SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
						}
					}
				}; 

				return MAAPManager.createBanner(parent.getContext(), listener, true);
			}
			catch (Exception e) {
				Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			}			
		}

		// Reached when the parent is null or the banner request threw.
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		return false;
	}
	
	/**
	 * Creates a new app session.
	 */
	public void createSession() {
		createSession(null);
	}

	/**
	 * Creates a new app session.
	 * @param listener A W3iSessionListener.
	 */
	public void createSession(W3iSessionListener listener) {
		try {
			SessionManager.createSession(listener);
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in createSession()", e);
		}
	}
	
	/**
	 * Destroys the Non-Incented Banner from the layout.
	 */
	public void destroyNonIncentedBanner() {
		MAAPManager.destroyBanner();
	}

	/**
	 * Dismiss the banner offer.
	 */
	public void dismissFeaturedOfferBanner() {
		BannerManager.release();
	}
	
	/**
	 * Enable or disable logging from the W3i SDK.
	 * @param enabled Indicates whether logging will be enabled (true) or not (false)
	 */
	public void enableLogging(boolean enabled) {
		Log.enableLogging(enabled);
	}
	
	/**
	 * Ends an active session that was created with <code>W3iPublisher.createSession()</code>. 
	 */
	public void endSession() {
		try {
			SessionManager.endSession();
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in endSession()", e);
		}
	}
	
	/**
	 * Requests the next Featured Offer so that it can be shown later.
	 * @param context The <code>Context</code> where the request is made.
	 * @param listener The listener that is called by the SDK when the request completes.
	 */
	public void getAndCacheFeaturedOffer(Context context, ResponseListener listener) {
		boolean requestSent = false;
		
		try {
			// The listener is stored before the connectivity check, so it is registered even when
			// the request is never sent.
			PublisherSharedDataManager.setFeaturedAlertListener(listener);
			
			if (NetworkConnectionManager.getInstance(context).isConnected()) {
				PublisherSharedDataManager.setFeaturedOfferType(3);
				ServerRequestManager.getInstance().getFeaturedOffer(context);	
				requestSent = true;
			}
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in getAndCacheFeaturedOFfer",e );
		}
		
		// Failure covers both being offline and an exception.
		if (!requestSent) {
			if (listener != null) {
				PublisherSharedDataManager.setFeaturedAlertListener(listener);
				listener.onComplete(false);
			}
			
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);		
		}
	}
	
	/**
	 * Get the user's available balance information from the server so 
	 * it can later be redeemed with W3iPublisher.transferBalances().
	 * If balances are already stored, the listener is notified right away.
	 * @param context The <code>Context</code> where the request is made.
	 * @param listener The listener that is called by the SDK when the balances are available.
	 */
	public void getAvailableBalances(Context context, ResponseListener listener) {
		boolean requestHandled = false;
		try {
			// A stored redeem balance that parses skips the server call. The listener is told true
			// right away, and transferBalances() must be called to collect it.
			if (JsonParserFactory.getRedeemDeviceBalance(new SharedPreferenceManager(context).loadRedeemBalance()) == null) {
				Log.d("W3iPublisher.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
				ServerRequestManager.getInstance().getDeviceBalanceAndCache(context, listener);
			}
			else {
				SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
				if (listener != null) {
					listener.onComplete(true);
				}
				
				Log.e("W3iPublisher.getAvailableBalances() -> There are balances already available. Please call W3iPublisher.transferBalances().");
			}
			
			// Set on both paths. It only means the stored balance was found or a request was
			// started, not that balances arrived.
			requestHandled = true;
		}
		catch (Exception e) {
			// Any exception, including one thrown by the listener on the stored-balance path,
			// leads to onComplete(false).
			if (listener != null) {
				listener.onComplete(false);
			}
			Log.e("W3iPublisher: Exception caught in getAvailableBalances", e);
		}

		if (!requestHandled) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);	
		}
	}

	/**
	 * Returns the session ID currently being used. If no session is available, -1
	 * is returned.
	 * @return The session ID currently being used.
	 */
	public long getSessionId() {
		// -1 is returned whenever there is no session.
		long sessionId = -1;
		if (SessionManager.hasSession()) {
			sessionId = SessionManager.getSessionId();
		}
		
		return sessionId;
	}
	
	/**
	 * Gets the theme manager for the SDK.
	 * @return An instance of <code>ThemeManager</code>.
	 */
	public ThemeManager getThemeManager() {
		return ThemeManager.getInstance();
	}
	
	/**
	 * Initialized the SDK with the values provided.
	 * @param context The <code>Context</code> where the SDK was initialized.
	 * @param appId The app id assigned to the application.
	 * @param appName The application name.
	 * @param packageName The package name of the application.
	 * @param publisherUserId The publisher's user id.
	 * @param initializeManagers Indicates if a session should be created.
	 */
	protected void initialize(Context context, int appId, String appName, String packageName, String publisherUserId, boolean initializeManagers) {
		if (context == null) {
			Log.e("Context cannot be null in W3iPublisher.intialize().");
			throw(new IllegalArgumentException("Context cannot be null in W3iPublisher.intialize()."));
		}
		
		//Check the input parameters
		if (appName == null) {
			appName = "";
		}
		
		if (publisherUserId == null) {
			publisherUserId = "";
		}
		
		// All checks run before any shared data is written, so a rejected call leaves the earlier
		// values in place. A null app name or user id becomes an empty string, but a zero or
		// negative app id and a blank package name throw.
		if (appId <= 0) {
			String error = appId + " is not a valid application id.";
			Log.e(error);
			throw(new IllegalArgumentException(error));
		}
		
		if (packageName == null || packageName.trim().equals("")) {
			Log.e("Package name cannot be empty or null.");
			throw(new IllegalArgumentException("Package name cannot be empty or null."));
		}
		
		// The application context is stored instead of the one passed in, so an Activity given
		// here is not the context that is held.
		PublisherSharedDataManager.setContext(context.getApplicationContext());
		PublisherSharedDataManager.setAppId(appId);
		PublisherSharedDataManager.setApplicationName(appName);
		PublisherSharedDataManager.setPublisherUserId(publisherUserId);
		PublisherSharedDataManager.setPackageName(packageName);

		//Simply load the SharedPreferenceManager
		new SharedPreferenceManager(context);
		
		//Only create a session when requested
		if (initializeManagers) {
			createSession();
		}
	}
	
	/**
	 * Displays a Rate Us dialog.
	 * @param activity The parent activity from where this is called.
	 * @param dialogInputs The DialogInputs with which the RateUs dialog will be displayed.
	 * @param listener W3iClickListenerBase passed on to the RateUs dialog.
	 */
	public void rateMyApp(Activity activity, DialogInputs dialogInputs, W3iClickListenerBase listener) {
		boolean validState = false;
		
		try {
			String packageName = PublisherSharedDataManager.getPackageName();
			String applicationName = PublisherSharedDataManager.getApplicationName();
			
			// The package name comes from initialize(), which already rejects blank names. This
			// check only fails if the shared value was changed or cleared since then.
			if (packageName == null || packageName.trim().equals("")) {
				throw(new NullPointerException("Package name cannot be empty or null in dialog inputs."));
			}
			
			// The given currency name is used unchanged in both the title and the message. Only a
			// null name gives "Currency" and "currency". A null dialogInputs throws here and is
			// reported as a failed action.
			String currencyName = (dialogInputs.getCurrencyName() == null) ? "Currency" : dialogInputs.getCurrencyName();
			String currencyNameLC = (dialogInputs.getCurrencyName() == null) ? "currency" : dialogInputs.getCurrencyName();
			
			// Only a null app name is replaced; a blank name is kept. upgradeMyApp() replaces
			// blank names as well.
			applicationName = (applicationName == null) ? "this app" : applicationName;

			String title = "Earn FREE " + currencyName;
			// An amount of 0 reads "free". Example: app "MyApp", currency "Gems" and amount 50
			// give "If you like MyApp, please rate it and earn 50 Gems."
			String message = "If you like " + applicationName + ", please rate it and earn " + ((dialogInputs.getCurrencyAmount() == 0) ? "free" : ("" + dialogInputs.getCurrencyAmount())) + " " + currencyNameLC + ".";
			
			DialogManager.getInstance().showRateUpgradeDialog(activity, dialogInputs.getIcon(), title, message, "Rate", packageName, listener, W3iSDKResult.TYPE_RATE_APP, ACTION_RATE_APP);
			validState = true;
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in rateMyApp()", e);
		}
		
		if (!validState) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_RATE_APP);
		}
	}
	
	/**
	 * Redeems all available balances programmatically.
	 * @param activity The <code>Activity</code> where the redeem is requested from.
	 * @param listener The <code>W3iListener</code> set to receive the callback after 
	 * the redeem currency action is completed.
	 */
	public void redeemCurrency(Activity activity, W3iListener listener) {
		redeemCurrency(activity, listener, true);
	}
	
	/**
	 * Redeems all available balances programmatically.
	 * @param activity The <code>Activity</code> where the redeem is requested from.
	 * @param listener The <code>W3iListener</code> set to receive the callback after 
	 * the redeem currency action is completed. If null, the previously set listener is used.
	 * @param isBalanceRequest Passed on to the device balance request.
	 */
	public void redeemCurrency(Activity activity, W3iListener listener, boolean isBalanceRequest) {
		boolean validState = false;
		try {
			// A non-null listener replaces the stored one. A null listener falls back to whatever
			// was stored earlier, which may itself be null.
			if (listener != null) {
				PublisherSharedDataManager.setCurrencyListener(listener);
			}
			else {
				listener = PublisherSharedDataManager.getCurrencyListener();
			}
			
			// When offline, no request is sent and the action is reported as failed.
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				ServerRequestManager.getInstance().getDeviceBalance(activity, listener, isBalanceRequest);
				validState = true;
			}
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in redeemCurrency()", e);
		}
		
		if (!validState) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
	}
	
	/**
	 * Releases all the resources that have been allocated by the W3i SDK. 
	 */
	public void release() {
		try {
			// All steps share one try block, so an exception in any step skips the ones after it.
			// Interstitial data is cleared before SharedPreferenceManager.release() is called.
			ServerRequestManager.getInstance().endSession(null, true);
			
			//Trying to reset the interstitial data
			SharedPreferenceManager prefManager = new SharedPreferenceManager();
			prefManager.clearInterstitialData();
			
			//Release the preference manager and offer wall managers
			SharedPreferenceManager.release();
			ManagementService.getInstance().release();
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught while releasing the managers", e);
			
		}
	}
	
	/**
	 * Set the layout parameters of the banner offer.
	 * @param layoutParams The layout parameters to set.
	 */
	public void setFeaturedOfferBannerLayoutParams(LayoutParams layoutParams) {
		BannerManager.setBannerLayoutParams(layoutParams);
	}
	
	/**
	 * Set the visibility of the banner offer.
	 * @param visibility Must be one of {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
	 */
	public void setFeaturedOfferBannerVisibility(int visibility) {
		BannerManager.setBannerVisibility(visibility);
	}
	
	/**
	 * Sets an identifier for the banner theme to be used.
	 * @param bannerThemeId identifier of the non incented banner theme.
	 */
	public void setNonIncentedBannerThemeId(int bannerThemeId) {
		MAAPManager.setBannerTheme(bannerThemeId);
	}
	
	/**
	 * Sets an identifier for the interstitial theme to be used.
	 * @param themeId identifier of the non incented interstitial theme.
	 */
	public void setNonIncentedInterstitialThemeId(int themeId) {
		MAAPManager.setInterstitialTheme(themeId);
	}
	
	/**
	 * Set the <code>OnW3iSDKResult</code> listener that will be called every time one of the SDK manages performs an action.
	 * @param listener The <code>OnW3iSDKResult</code> to set.
	 */
	public void setSDKResultListener(OnW3iSDKResult listener) {
		PublisherSharedDataManager.setOnSDKActionResult(listener);
	}
	
	/**
	 * Displays the cached Featured Offer via an alert dialog.
	 * @param activity The <code>Activity</code> where the dialog is shown.
	 */
	public void showCachedFeaturedOffer(Activity activity) {
		boolean isFailed = true;
		
		try {			
			GetFeaturedOfferResponseData featuredOffer = PublisherSharedDataManager.getFeaturedOffer();
			// The featured offer type is reset even when nothing is cached and the call fails.
			PublisherSharedDataManager.setFeaturedOfferType(0);
			// A null cached offer counts as a failure.
			if (featuredOffer != null) {
				DialogManager.getInstance().showFeaturedOfferDialog(activity, featuredOffer);
				isFailed = false;
			}
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in showCachedFeaturedOffer", e);
		}

		if (isFailed) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);		
		}
	}
	
	/**
	 * Requests the next Featured Offer to be displayed via an alert dialog.
	 * @param activity The <code>Activity</code> where the dialog is shown.
	 */
	public void showFeaturedOffer(Activity activity) {
		boolean isFailed = true;
		try {
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				PublisherSharedDataManager.setFeaturedOfferType(0);
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				isFailed = false;
			}
		}
		catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);
		}
		
		if (isFailed) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
		}
	}
	
	/**
	 * Request a Featured Offer banner, creates an view object dynamically and adds it to parent view.
	 * @param parentView A ViewGroup where the banner view will be added
	 * @param params The layout parameters to set the banner container view
	 * @param index The index to set the banner container view
	 */
	public void showFeaturedOfferBanner(ViewGroup parentView, LayoutParams params, int index) {
		boolean isFailed = true;
		try {
			// A null parentView throws here; the exception is caught and reported as a failed
			// banner action.
			NetworkConnectionManager connectionManager = NetworkConnectionManager.getInstance(parentView.getContext());
			if (connectionManager.isConnected()) {
				PublisherSharedDataManager.setFeaturedOfferType(2);
				// The banner container is created before the banner request is sent.
				BannerManager.createBanner(parentView, params, index);
				ServerRequestManager.getInstance().getFeaturedOfferBanner();
				
				isFailed = false;
			}
			else {
				Log.e("No Internet Connectivity");
			}
		}
		catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOfferBanner", e);
		}
		
		if (isFailed) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
		}
	}
	
	/**
	 * Requests the next Featured Offer to be displayed in an interstitial. 
	 * @param activity The <code>Activity</code> where the interstitial is shown.
	 */
	public void showFeaturedOfferInterstitial(Activity activity) {
		boolean isFailed = true;
		try {
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				//Calling GetFeaturedOffer
				PublisherSharedDataManager.setFeaturedOfferType(1);
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				isFailed = false;
			}
		}
		catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);
		}
		
		if (isFailed) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
		}
	}
	
	/**
	 * API for opening the AFPP based web-offerwall. If there is no session, one is requested.
	 * To read more, please see {@link W3iPublisher#createSession()}
	 * @return Boolean value depending upon success or failure
	 */
	public boolean showIncentOfferWall() {
		boolean showWall = false;
		try {
			
			// When there is no session, or there is no connection, a session is requested and
			// false is returned. The caller has to call again once the session exists.
			if (SessionManager.hasSession() && 
				NetworkConnectionManager.getInstance().isConnected()) {
				
				//make a call to the AFPP based web-offerwall
				String strURI = ServerConfig.applyConfiguration("Afpp?SessionId=");
				strURI += SessionManager.getSessionId();
				
				//Launching the web-view offerwall
				Context appContext = PublisherSharedDataManager.getContext();
				// Started from the stored application context, not from a calling Activity.
				new ActivityManager().startWebOfferwallActivity(appContext, strURI, W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);
				
				Log.d("In W3iPublisher: Showing AFPP Web OfferWall");
				showWall = true;
			}
			else {			
				SessionManager.createSession();
				Log.d("In W3iPublisher: Cannot show AFPP Web Offerwall - No Session");	
			}			
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught while showing AFPP Web Offerwall", e);
		}
		
		if (!showWall) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);			
		}
		
		return showWall;
	}
		
	/**
	 * API for opening the MAAP based non-reward web-offerwall. If there is no session, one is requested.
	 * To read more, please see {@link W3iPublisher#createSession()}
	 * @return Boolean value depending upon success or failure
	 */
	public boolean showNonIncentOfferWall() {
		boolean showWall = false;
		try {
			
			// Same rules as showIncentOfferWall(): with no session or no connection, a session is
			// requested and false is returned.
			if (SessionManager.hasSession() && 
				NetworkConnectionManager.getInstance().isConnected()) {
				
				//make a call to the MAAP based web-offerwall
				String strURI = ServerConfig.applyConfiguration("Maap?SessionId=");
				strURI += SessionManager.getSessionId();
				
				//Launching the web-view offerwall
				Context appContext = PublisherSharedDataManager.getContext();
				new ActivityManager().startWebOfferwallActivity(appContext, strURI, W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);
				
				Log.d("In W3iPublisher: Showing non-reward Web OfferWall");		
				showWall = true;
			}
			else {			
				SessionManager.createSession();	
				Log.d("In W3iPublisher: Cannot show non-reward Web Offerwall - No Session");	
			}
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught while showing non-reward Web Offerwall", e);
		}
		
		if (!showWall) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);			
		}
		
		return showWall;
	}
	
	/**
	 * Presents the MAAP based, non-incent featured offer alert, if available.
	 * @param activity The parent activity where this method is being called. 
	 */
	public void showNonIncentedFeaturedOffer(Activity activity) {
		boolean isFailed = true;
		try {
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				MAAPManager.showFeaturedOffer(activity);
				isFailed = false;
			}
		}
		catch (Exception e) {
			Log.e("Unexpected exception caught in showNonIncentedFeaturedOffer()", e);
		}
		
		if (isFailed) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
		}
	}
	
	/**
	 * Makes a request for a MAAP based, non-incent interstitial to be presented.
	 * @param context The context where this method is being called.
	 * @return True if a valid state has been achieved, false otherwise.
	 */
	public boolean showNonIncentedInterstitial(Context context) {
		// Unlike most methods here, exceptions from the interstitial request are not caught and
		// reach the caller.
		return MAAPManager.createInterstitial(context, null, true);
	}
	
	/**
	 * Makes a request for a MAAP based, non-incent interstitial to be presented.
	 * @param context The context where this method is being called.
	 * @param listener The listener is for custom handling of the download complete event
	 * @param showWifiDownloadDialog Passed on to the interstitial request.
	 * @return True if a valid state has been achieved, false otherwise.
	 */
	public boolean showNonIncentedInterstitial(Context context, OnInterstitialDownloadComplete listener, boolean showWifiDownloadDialog) {
		// Exceptions are not caught here and reach the caller.
		return MAAPManager.createInterstitial(context, listener, showWifiDownloadDialog);
	}
	
	/**
	 * Presents a pending MAAP based, non-incent interstitial.
	 * @param context The context from  the parent activity where this method is being called.
	 * @return Indicates whether the interstitial was shown.
	 */
	public boolean showNonIncentedPendingInterstitial(Context context) {
		// Exceptions are not caught here and reach the caller.
		return MAAPManager.showPendingInterstitial(context);
	}

	/**
	 * Shows the AFPP based native offerwall.
	 */
	public void showOfferWall() {
		
		Log.d("SDK version: 3.2.2");
		Log.d("Sub Id: f77b4726-b37f-4e73-adc0-308925fade82");
		
		// No session or connectivity check is made. A failure is reported only when starting the
		// activity throws.
		try {
			Context appContext = PublisherSharedDataManager.getContext();
			new ActivityManager().startOfferwallActivity(appContext);
			Log.d("In W3iPublisher: Showing OfferWall");				
		}
		catch(Exception e) {
			Log.e("There was an unexpected exception while showing the OfferWall.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
		}
	}
	
	/**
	 * Transfer the balances to the client. Once called, the balances will not be present anymore.<br />
	 * @param context The context from  the parent activity where this method is being called.
	 * @param showDialog Indicates if the dialog should be shown or not.
	 * @return A list of Balance objects.
	 */
	public List<Balance> transferBalances(Context context, boolean showDialog) {
		boolean validState = false;
		List<Balance> balances = null;
		try {
			//Getting the balance an clearing the tmp balance
			SharedPreferenceManager spManager = new SharedPreferenceManager(context);
			String jsonBalance = spManager.loadBalances();
			String jsonRedeemBalance = spManager.loadRedeemBalance();
			
			//Parsing the strings into the their respective objects
			GetDeviceBalanceResponseData getBalance = JsonParserFactory.getAvailableDeviceBalance(jsonBalance);
			RedeemDeviceBalanceResponseData redeemBalance = JsonParserFactory.getRedeemDeviceBalance(jsonRedeemBalance);
			
			//Clear out both balances
			spManager.storeRedeemBalance(null);
			spManager.storeBalances(null);
			
			//Checking if the balance is available and show the dialog, if true
			if (redeemBalance != null && getBalance != null && getBalance.getBalances() != null && getBalance.getBalances().size() > 0) {
				Log.d("W3iPublisher.trasferBalance: There are balances to be redeemed");
				balances = getBalance.getBalances();
				
				if (showDialog) {
					//Showing the dialog
					DialogManager.getInstance().showMessagesDialog(context, redeemBalance.getMessages(), redeemBalance.getViolations(), W3iSDKResult.TYPE_CURRENCY_DIALOG);
				}
				else {
					SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
				}
				
				validState = true;
			}	
			else {
				Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
			}
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in transferBalances", e);
		}
		
		// The result is never null. It is an empty list whenever nothing was redeemed or an
		// exception occurred.
		if (!validState) {
			balances = new ArrayList<Balance>(1);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
		
		return balances;
	}
	
	/**
	 * Displays an Upgrade Us dialog.
	 * @param activity The parent activity from where this is called.
	 * @param dialogInputs The DialogInputs with which the Upgrade Us dialog will be displayed.
	 * @param listener W3iClickListenerBase passed on to the Upgrade Us dialog.
	 */
	public void upgradeMyApp(Activity activity, DialogInputs dialogInputs, W3iClickListenerBase listener) {
		boolean validState = false;
		
		try {
			String packageName = PublisherSharedDataManager.getPackageName();
			String applicationName = PublisherSharedDataManager.getApplicationName();
			
			if (packageName == null || packageName.trim().equals("")) {
				throw(new NullPointerException("Package name cannot be empty or null in dialog inputs."));
			}
			
			String currencyName = (dialogInputs.getCurrencyName() == null) ? "Currency" : dialogInputs.getCurrencyName();
			String currencyNameLC = (dialogInputs.getCurrencyName() == null) ? "currency" : dialogInputs.getCurrencyName();
			
			// Both null and blank app names become "this app".
			applicationName = (applicationName == null || applicationName.trim().equals("")) ? "this app" : applicationName;

			String title = "Earn FREE " + currencyName;
			// An amount of 0 reads "free". Example: a null currency name and amount 0 give "...
			// and earn free currency."
			String message = "Enable automatic updating of " + applicationName + " at Android Market and earn " + ((dialogInputs.getCurrencyAmount() == 0) ? "free" : ("" + dialogInputs.getCurrencyAmount()))+ " " + currencyNameLC + ".";
			
			DialogManager.getInstance().showRateUpgradeDialog(activity, dialogInputs.getIcon(), title, message, "Upgrade", packageName, listener, W3iSDKResult.TYPE_UPGRADE_APP, ACTION_UPGRADE_APP);
			validState = true;
		}
		catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in upgradeMyApp()", e);
		}
		
		if (!validState) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_UPGRADE_APP);
		}
	}
}
