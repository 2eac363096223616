/*
 * Builds offer-wall server requests for sessions, balance, redemption, offers, history and clicks,
 * and queues them through AsyncTaskManager. Successful responses go to an IServerResponseHandler
 * and to any caller listener. Most public methods follow one pattern: create a request, attach an
 * OnRequestCompletedListener, call createSession, then queue the request. On success the callback
 * calls the matching handler method and passes the raw response text on; on failure it reports
 * through SDKResultManager and passes null or false. Shared state is one singleton, a static
 * Handler that delays end-session requests so a following createSession can cancel them, and a
 * static flag that lets one balance chain run at a time.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.requests.ActionTakenRequest;
import com.w3i.offerwall.communication.requests.CTAOfferClickRequest;
import com.w3i.offerwall.communication.requests.CreateSessionRequest;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.communication.requests.GetCTAOffersRequest;
import com.w3i.offerwall.communication.requests.GetDeviceBalanceRequest;
import com.w3i.offerwall.communication.requests.GetFeaturedOfferRequest;
import com.w3i.offerwall.communication.requests.GetHistoryRequest;
import com.w3i.offerwall.communication.requests.GetQualifiedOffersRequest;
import com.w3i.offerwall.communication.requests.RedeemCurrencyRequest;
import com.w3i.offerwall.communication.requests.SaveOfferClickRequest;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IServerRequestManager;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequest;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequest;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.List;

/**
 * Dispatches server requests through the {@link AsyncTaskManager}. The responses of the
 * server requests are handed to {@link ServerResponseHandler}.
 * 
 */
public class ServerRequestManager implements IServerRequestManager {

    /**
     * Message code for delayed EndSessionRequest messages on the handler; createSession,
     * endSession and release all use this value to remove or detect a pending end session.
     */
    private final static int MSG_END_SESSION = 1000;
    /**
     * Delay in milliseconds before a non-immediate end session is sent. A createSession call
     * inside this window removes the message, so the session is not ended and the pre-generated
     * request is dropped.
     */
    private final static long END_SESSION_DELAY = 2000l;

    /**
     * Singleton slot filled by getInstance. release sets it to null directly, or handleEndSession
     * does after release, so a later getInstance builds a fresh manager with a new response
     * handler and released set to false.
     */
    static ServerRequestManager instance = null;
    /**
     * Guard shared by getDeviceBalance, getDeviceBalanceAndCache and both redeem callbacks. While
     * true, new balance requests return without queueing anything and without calling their
     * listeners. It is cleared in the balance callbacks' failure paths and in both redeem
     * callbacks.
     */
    static boolean deviceBalanceExecuting = false;

    /**
     * Executes the delayed end session requests. It is created without a Looper, so it binds to the
     * Looper of the thread that initializes this class. Delayed end sessions run on that thread.
     */
    private final static Handler handler = new Handler()
    {
        // Runs on the handler's thread when a delayed message comes due. Only MSG_END_SESSION is
        // handled; any other code falls through the switch and does nothing.
        @Override
        public final void handleMessage(final Message msg)
        {
            try
            {
                switch (msg.what)
                {
                    case MSG_END_SESSION:
                        // The instanceof test also rejects a null obj. The request was already
                        // generated in endSession, so handleEndSession sends it as it stands.
                        if (msg.obj instanceof EndSessionRequest)
                        {
                            Log.d("ServerRequestManager: Executing EndSession");
                            instance.handleEndSession((EndSessionRequest) msg.obj);
                        }
                        break;
                }

            } catch (Exception e)
            {
                // Any exception from sending or from the release steps in handleEndSession is
                // logged and swallowed here, so it does not propagate out of handleMessage.
                Log.e("ServerRequestManager: Unexpected exception while ending session");
                e.printStackTrace();
            }
        }
    };

    /**
     * Holds the listener of the most recent endSession call. Because it is a field and not a
     * captured parameter, a second endSession before the first completes replaces the callback,
     * and the first completion to arrive calls it and clears it.
     */
    OnTaskCompletedListener endSessionListener = null;
    /**
     * Receives every successful response. It is created once per instance in the constructor and
     * is never replaced afterwards.
     */
    IServerResponseHandler responseHandler = null;

    /** Denotes if the manager was released by the client application. */
    private boolean released = false;

    /**
     * Protected, so outside callers use getInstance while subclasses can still construct directly.
     */
    protected ServerRequestManager()
    {
        this.responseHandler = new ServerResponseHandler();
    }

    /**
     * Gets instance of this class (singleton pattern)
     */
    public static synchronized ServerRequestManager getInstance()
    {
        // synchronized makes the null check and the creation one step, so concurrent first callers
        // get the same instance.
        if (instance == null)
        {
            instance = new ServerRequestManager();
        }

        return instance;
    }

    /**
     * Variant with no completion callback; the response is still passed to the response handler on
     * success.
     */
    @Override
    public void actionTaken(final String trackingUrl, final Context context)
    {
        this.actionTaken(trackingUrl, context, null);
    }

    @Override
    public void actionTaken(
            final String trackingUrl,
            final Context context,
            final OnTaskCompletedListener responseListener)
    {
        try
        {
            // ActionTaken is the only request here queued without a preceding createSession call.
            final ActionTakenRequest request = new ActionTakenRequest();
            request.setUrl(trackingUrl);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleActionTaken(response, context);

                            // On success the listener gets the raw response text, or an empty
                            // string when the response or its body is null. On failure it gets
                            // null, so a caller can tell "succeeded with no body" from "failed".
                            if (responseListener != null)
                            {
                                responseListener.onTaskCompleted((response == null ||
                                        response.getResponse() == null ? "" : response.getResponse()));
                            }
                        }
                        else
                        {
                            if (responseListener != null)
                            {
                                responseListener.onTaskCompleted(null);
                            }
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing ActionTaken request.", e);
                    }
                }
            });

            // Queued for asynchronous execution. If building or queueing throws, the exception is
            // only logged and the listener is never called.
            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing ActionTaken request.", e);
        }
    }

    @Override
    public void createSession()
    {
        // No listener and no result reporting, so a failure to queue the session is only logged.
        this.createSession(null, null, null);
    }

    @Override
    public void createSession(
            final OnTaskCompletedListener listener,
            final W3iSDKResult sdkResult,
            final Integer actionType)
    {
        try
        {
            //Cancel any pending delayed end session
            handler.removeMessages(MSG_END_SESSION);

            // The listener is attached before queueing, so the callback is in place by the time
            // the request completes.
            final CreateSessionRequest request = new CreateSessionRequest();
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    String responseString = null;
                    try
                    {
                        if (result)
                        {
                            // The text is read before handleCreateSession runs, so the listener
                            // still gets it even if the handler throws.
                            responseString = response.getResponse();
                            responseHandler.handleCreateSession(response);
                        }
                    } catch (Exception e)
                    {
                        Log
                                .d("ServerRequestManager: Unexpected exception caught while finalizing CreateSession request.", e);
                    }

                    // Called on both outcomes: with the response text on success, and with null
                    // when the request failed or reading the response threw.
                    if (listener != null)
                    {
                        listener.onTaskCompleted(responseString);
                    }
                }
            });

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing CreateSession request.", e);

            // Only synchronous failures while building or queueing reach this point. If the
            // request is queued but the server call later fails, this method does not send
            // sdkResult.
            if (actionType != null)
            {
                //Signal that the session creation failed, if caller specifies the action
                SDKResultManager.sendResult(sdkResult, actionType);
            }
        }
    }

    @Override
    public void createSession(
            final W3iSDKResult sdkResult,
            final Integer actionType)
    {
        // Feature methods use this variant to name the result to report if the session request
        // cannot even be queued, for example ACTION_FAILED with TYPE_CURRENCY_DIALOG.
        this.createSession(null, sdkResult, actionType);

    }

    /**
     * Sends a click for a CTAOffer. On success the response handler is passed the same listener,
     * and afterwards this method calls the listener with the response text. On failure the
     * listener gets null.
     */
    public void ctaOfferClick(final CTAOffer ctaOffer, final OnTaskCompletedListener responseListener)
    {
        try
        {
            final CTAOfferClickRequest request = new CTAOfferClickRequest();
            request.setCTAOffer(ctaOffer);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    String responseString = null;
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleCTAOfferClick(response, responseListener);
                            responseString = response.getResponse();
                        }
                    } catch (Exception e)
                    {
                        Log.e("ServerRequestManager: Exception caught in ctaOfferClick listener", e);
                    }

                    if (responseListener != null)
                    {
                        responseListener.onTaskCompleted(responseString);
                    }
                }
            });
            // createSession runs after the listener is attached but before the click request is
            // queued. This puts the session request in the queue ahead of the click and cancels
            // any delayed end session.
            this.createSession();

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.e("ServerRequestManager: Exception caught in ctaOfferClick", e);
        }
    }

    @Override
    public void endSession()
    {
        // Delayed end session with no listener; a createSession within END_SESSION_DELAY cancels
        // it.
        this.endSession(null, false);
    }

    @Override
    public void endSession(final OnTaskCompletedListener listener, final boolean immediate)
    {
        try
        {
            // Overwrites any listener left by an earlier endSession whose request has not
            // completed yet.
            this.endSessionListener = listener;

            final EndSessionRequest request = new EndSessionRequest();
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    String responseString = null;
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleEndSession(response);
                            // handleEndSession runs before the text is read, so if it throws,
                            // responseString stays null and the listener gets null.
                            responseString = response.getResponse();
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing EndSession request.");
                        e.printStackTrace();
                    }

                    if (endSessionListener != null)
                    {
                        endSessionListener.onTaskCompleted(responseString);
                    }

                    //Dispose the callback so that it is not called again
                    endSessionListener = null;
                }
            });

            // The request body is generated now, so the immediate or delayed send uses the state
            // captured at this call. handleEndSession then sends it with executeImmediate and does
            // not generate it again.
            request.preGenerateRequest();

            // When immediate is true the request is sent right away through handleEndSession.
            // Otherwise it is parked on the handler for END_SESSION_DELAY.
            if (immediate)
            {
                this.handleEndSession(request);
            }
            else
            {
                // Keeps at most one delayed end session: a pending one is removed before this one
                // is posted, and the removed request is never sent.
                handler.removeMessages(MSG_END_SESSION);
                final Message msg = handler.obtainMessage(MSG_END_SESSION);
                msg.obj = request;
                // Example: endSession() at time t, then createSession at t plus 1500 ms, removes
                // the message and nothing is sent. With no createSession, handleEndSession runs at
                // t plus 2000 ms.
                handler.sendMessageDelayed(msg, END_SESSION_DELAY);
            }

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing EndSession request.");
            e.printStackTrace();
        }
    }

    @Override
    public void executePendingRequests()
    {
        // Delegates to AsyncTaskManager.executeTasks with no other work.
        AsyncTaskManager.getInstance()
                .executeTasks();
    }

    /**
     * fromOfferId becomes the request's offer id. The listener is used as an
     * OnGetCTAOffersCompletedListener, not as a plain task listener.
     */
    public void getCTAOffers(long fromOfferId, final OnGetCTAOffersCompletedListener listener)
    {
        try
        {
            final GetCTAOffersRequest request = new GetCTAOffersRequest();
            request.setOfferId(fromOfferId);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            // On success only the response handler gets the listener. This method
                            // itself calls the listener only on failure, with false and null.
                            responseHandler.handleGetCTAOffers(response, listener);
                            return;
                        }

                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager.getCTAOffers: " +
                                "Unexpected exception caught " +
                                "in getCTAOffers() OnRequestCompletedListener.", e);
                    }

                    // Reached when the request failed or handleGetCTAOffers threw.
                    if (listener != null)
                    {
                        listener.onCompletion(false, null);
                    }
                }
            });
            this.createSession();

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught in getCTAOffers().", e);
        }
    }
    @Override
    public void getDeviceBalance(
            final Context context, 
            final W3iListener currencyListener, 
            final OnTaskCompletedListener listener,
            final boolean showMessages)
    {
        try
        {
            // A call made while a balance chain runs returns without queueing anything and without
            // calling any listener.
            if (!deviceBalanceExecuting)
            {
                deviceBalanceExecuting = true;

                final GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
                request.setListener(new OnRequestCompletedListener()
                {
                    @Override
                    public void requestCompleted(boolean result, final Response response)
                    {
                        try
                        {
                            if (result)
                            {
                                // On success the handler gets the context, the currency listener
                                // and the showMessages flag, and the caller's listener then gets
                                // the raw response text.
                                responseHandler.handleGetDeviceBalance(response, context, currencyListener, showMessages);
                                
                                if (listener != null)
                                {
                                    listener.onTaskCompleted(response.getResponse());
                                }
                                return;
                            }
                        } catch (Exception e)
                        {
                            Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.", e);
                        }
                        //Sending result before task completion
                        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                        
                        if (listener != null)
                        {
                            listener.onTaskCompleted(null);
                        }
                        
                        // Clearing the flag lets the next getDeviceBalance or
                        // getDeviceBalanceAndCache call run.
                        deviceBalanceExecuting = false;
                    }
                });

                // The session is queued before the balance request. If the session cannot be
                // queued, ACTION_FAILED is reported for TYPE_CURRENCY_DIALOG.
                this.createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);

                AsyncTaskManager.getInstance()
                        .executeRequest(request);
            }

        } catch (Exception e)
        {
            // On this path the listener is not called; only the failure result is reported.
            Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.", e);
            
            //Sending result before task completion
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
        }
    }

    @Override
    public void getDeviceBalance(final Context context, W3iListener listener, boolean showMessages)
    {
        this.getDeviceBalance(context, listener, null, showMessages);
    }
    
    /**
     * Runs a fetch-then-redeem chain that stores results in shared preferences instead of going
     * through the response handler. The balance is parsed, its raw text is stored if it has at
     * least one entry, and redeemCurrencyAndCache is started. The responseListener gets true only
     * if that redemption stores a redeem result.
     */
    public void getDeviceBalanceAndCache(
            final Context context, 
            final ResponseListener responseListener)
    {
        try
        {
            // Shares the guard with getDeviceBalance, so only one of the two can run at a time.
            if (!deviceBalanceExecuting)
            {
                deviceBalanceExecuting = true;

                final GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
                request.setListener(new OnRequestCompletedListener()
                {
                    @Override
                    public void requestCompleted(boolean result, final Response response)
                    {
                        try
                        {
                            if (result)
                            {                                
                                // The raw text is parsed here. A null result, a null balance list
                                // or an empty list all count as failure.
                                final GetDeviceBalanceResponseData responseData = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
                                if(responseData != null)
                                {
                                    final List<Balance> balances = responseData.getBalances();
                                    if((balances != null) && (balances.size() > 0))
                                    {                               
                                        SharedPreferenceManager preferenceManager = new SharedPreferenceManager(context);
                                        // Stores the unparsed response text, not the parsed
                                        // object.
                                        preferenceManager.storeBalances(response.getResponse());
                                        
                                        // The flag stays set while the redeem request runs, and
                                        // the redeem callback clears it, so fetch and redeem count
                                        // as one execution. The return skips the failure path
                                        // below and leaves responseListener to the redeem step.
                                        ServerRequestManager.getInstance().redeemCurrencyAndCache(context, responseData, responseListener);
                                        return;
                                    }
                                }                               
                            }
                        } catch (Exception e)
                        {
                            Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.", e);
                        }

                        // Example: a response whose balance list is empty reaches this point. The
                        // flag is cleared, the listener gets false, and a failure is reported for
                        // TYPE_CURRENCY_DIALOG.
                        deviceBalanceExecuting = false;
                        
                        if(responseListener != null)
                        {
                            responseListener.onComplete(false);
                        }
                        
                        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                    }
                });

                // The session is queued ahead of the balance request, and ACTION_FAILED is the
                // fallback if the session cannot be queued.
                this.createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);

                AsyncTaskManager.getInstance()
                        .executeRequest(request);
            }

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.", e);
            
            //Sending result before task completion
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
        }
        
    }

    @Override
    public void getFeaturedOffer(Context context)
    {
        getFeaturedOffer(context, null);
    }

    @Override
    public void getFeaturedOffer(final Context context, final OnTaskCompletedListener listener)
    {
        // Chosen before the try block so the catch below reports failure against the same type.
        final int actionType;
        // Example: a featured offer type of 1 selects TYPE_INCENTED_FEATURED_INTERSTITIAL. Any
        // other value, such as 0 or 2, falls to TYPE_INCENTED_FEATURED_ALERT.
        switch (PublisherSharedDataManager.getFeaturedOfferType())
        {
            //Interstitial featured offer
            case 1:
                actionType = W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL;
                break;

            default:
                actionType = W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT;
                break;
        }

        try
        {
            final GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    // Read when the response arrives, not when the request was made. This method
                    // tells that listener only about failure, never about success.
                    final ResponseListener responseListener =
                            PublisherSharedDataManager.getFeaturedAlertListener();

                    try
                    {
                        if (result)
                        {
                            responseHandler.handleGetFeaturedOffer(response, context);
                            if (listener != null)
                            {
                                listener.onTaskCompleted(response.getResponse());
                            }
                            return;
                        }

                    } catch (Exception e)
                    {
                        Log.e("ServerRequestManager: " +
                                "Unexpected exception caught " +
                                "while finalizing GetFeaturedOffer request.", e);
                    }

                    // Failure order: the result is reported first, then the caller's listener gets
                    // null, then the featured alert listener gets false.
                    SDKResultManager.actionFailed(actionType);

                    if (listener != null)
                    {
                        listener.onTaskCompleted(null);
                    }

                    if (responseListener != null)
                    {
                        responseListener.onComplete(false);
                    }
                }
            });

            this.createSession(W3iSDKResult.ACTION_FAILED, actionType);
            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOffer request.", e);
            SDKResultManager.actionFailed(actionType);
        }
    }

    /**
     * Banner variant without a completion listener.
     */
    public void getFeaturedOfferBanner()
    {
        getFeaturedOfferBanner(null);
    }

    public void getFeaturedOfferBanner(final OnTaskCompletedListener listener)
    {
        try
        {
            // Uses the same request type as getFeaturedOffer, but success goes to
            // handleGetFeaturedOfferBanner and failures are reported against TYPE_INCENTED_BANNER.
            final GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleGetFeaturedOfferBanner(response);
                            if (listener != null)
                            {
                                listener.onTaskCompleted(response.getResponse());
                            }
                            return;
                        }

                    } catch (Exception e)
                    {
                        Log.e("ServerRequestManager: " +
                                "Unexpected exception caught " +
                                "while finalizing GetFeaturedOfferBanner request.", e);
                    }

                    SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);

                    if (listener != null)
                    {
                        listener.onTaskCompleted(null);
                    }
                }
            });

            this.createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_INCENTED_BANNER);
            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.e("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOfferBanner request.", e);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
        }
    }

    @Override
    public void getHistory(final Context context, final OnTaskCompletedListener listener)
    {
        try
        {
            final GetHistoryRequest request = new GetHistoryRequest();
            // The parameters come from the HistoryManager singleton at call time, not at send
            // time.
            request.setParams(HistoryManager.getInstance()
                    .getDownloadParams());
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            // On success the listener gets the raw text after the handler has run.
                            // On failure or a handler exception it gets null, and nothing is
                            // reported to SDKResultManager.
                            responseHandler.handleGetHistory(response);
                            
                            if(listener != null)
                            {
                                listener.onTaskCompleted(response.getResponse());                               
                            }
                            return;
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetHistory request.");
                        e.printStackTrace();
                    }

                    if(listener != null)
                    {
                        listener.onTaskCompleted(null);                     
                    }
                }
            });

            // Plain createSession, so no result is reported if the session cannot be queued.
            this.createSession();

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing GetHistory request.");
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous call to retrieve the MAAP featured offer.
     */
    public void getMAAPFeatuedOffer(final Context context, final OnTaskCompletedListener responseListener)
    {
        try
        {
            // Failure is reported against TYPE_NON_INCENTED_FEATURED_ALERT, both here and in the
            // createSession fallback.
            final MAAPFeaturedOfferRequest request = new MAAPFeaturedOfferRequest();
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleMAAPFeaturedOfferResponse(context, response);
                            if(responseListener != null)
                            {
                                responseListener.onTaskCompleted(response.getResponse());
                            }
                            return;
                        }
                    } catch (Exception e)
                    {
                        Log.e("ServerRequestManager: Exception caught in listener of getMAAPFeaturedOffer", e);
                    }
                    
                    // Unlike most callbacks here, on failure this one calls the listener before
                    // reporting the result.
                    if(responseListener != null)
                    {
                        responseListener.onTaskCompleted(null);
                    }
                    
                    SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
                }
            });
            
            this.createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);

            AsyncTaskManager.getInstance()
                    .executeRequest(request);
            
        } catch (Exception e)
        {
            Log.e("ServerRequestManager: Exception caught in getMAAPFeaturedOffer", e);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
        }
    }
    
    /**
     * Variant without a listener; it delegates to the method above.
     */
    public void getMAAPFeaturedOffer(final Context context)
    {
        getMAAPFeatuedOffer(context, null);
    }

    @Override
    public void getQualifiedOffers(
            final Context context, 
            final OfferDownloadParams params,
            final ProcessCompleteListener listener)
    {
        try
        {
            // The caller supplies the download parameters. The ProcessCompleteListener gets
            // onSuccess or onFailure instead of the response text.
            final GetQualifiedOffersRequest request = new GetQualifiedOffersRequest();
            request.setDownloadParams(params);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleGetQualifiedOffers(response, context);
                            
                            if(listener != null)
                            {
                                listener.onSuccess();                               
                            }
                            return;
                        }
                        
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetQualifiedOffers request.");
                        e.printStackTrace();
                    }
                    
                    if(listener != null)
                    {
                        listener.onFailure();                       
                    }
                }
            });

            // Plain createSession without a fallback result.
            this.createSession();

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing GetQualifiedOffers request.");
            e.printStackTrace();
        }
    }

    /**
     * Sends a pre-generated end-session request and, if release was called earlier, finishes the
     * teardown. It is called from the handler after the delay, and directly from endSession when
     * immediate is true.
     */
    protected void handleEndSession(final EndSessionRequest request)
    {
        if (request != null)
        {
            //Use immediate execution as the request has already been generated via
            //the preGenerateRequest method
            AsyncTaskManager.getInstance()
                    .executeImmediate(request);
        }

        // This is true only after release has run. When release found a delayed end session
        // pending, it left the teardown to this point, so the end session is sent before the
        // managers are released.
        if (released)
        {
            //First release the network connection manager
            NetworkConnectionManager.release();

            //Then release the task manager without waiting for tasks
            AsyncTaskManager.getInstance()
                    .release(false);

            //Finally dispose the instance
            instance = null;
        }
    }
    
    /**
     * Variant without a listener.
     */
    public void maapSaveOfferClick(final Context context, final OfferBasic basicOffer, final Integer actionType)
    {
        this.maapSaveOfferClick(context, basicOffer, actionType, null);
    }

    public void maapSaveOfferClick(
            final Context context, 
            final OfferBasic basicOffer,
            final Integer actionType, 
            final OnTaskCompletedListener listener)
    {
        try
        {
            final MAAPSaveOfferClickRequest request = new MAAPSaveOfferClickRequest();
            request.setOffer(basicOffer);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    String responseString = null;
                    
                    try
                    {
                        // Also checks the response for null, so a successful flag with no response
                        // object goes to the fallback path.
                        if (result && response != null)
                        {
                            responseHandler.handleMAAPSaveOfferClick(context, response, actionType, basicOffer);
                            
                            responseString = response.getResponse();

                            if (listener != null)
                            {
                                listener.onTaskCompleted(responseString);
                            }
                            return;
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.", e);
                    }
                    
                    // Failure still reports ACTION_COMPLETE for the action type, as the
                    // createSession fallback below does. The action therefore counts as finished
                    // whether or not the click was saved.
                    SDKResultManager.actionComplete(actionType);

                    if(listener != null)
                    {
                        listener.onTaskCompleted(responseString);                       
                    }
                }
            });

            // The fallback result is ACTION_COMPLETE with the caller's action type.
            this.createSession(W3iSDKResult.ACTION_COMPLETE, actionType);

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.", e);
            SDKResultManager.actionComplete(actionType);
        }
    }
    
    /**
     * Redeems the given balance. On success the balance data and the showMessages flag go to the
     * response handler. Both outcomes clear deviceBalanceExecuting, which ends a balance chain
     * that may have started elsewhere.
     */
    @Override
    public void redeemCurrency(
            final GetDeviceBalanceResponseData deviceBalance, 
            final W3iListener currencyListener,
            final Context context,
            final OnTaskCompletedListener listener,
            final boolean showMessages)
    {
        try
        {

            final RedeemCurrencyRequest request = new RedeemCurrencyRequest();
            request.setDeviceBalance(deviceBalance);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result)
                        {
                            responseHandler.handleRedeemCurrency(response, context, currencyListener, deviceBalance, showMessages);
                            
                            if(listener != null)
                            {
                                listener.onTaskCompleted(response.getResponse());                               
                            }
                            
                            // Cleared before returning, so the success path also releases the
                            // balance guard.
                            deviceBalanceExecuting = false;
                            
                            return;
                            
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
                        e.printStackTrace();
                    }
                    
                    //Sending result before task completion
                    SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                    
                    if(listener != null)
                    {
                        listener.onTaskCompleted(null);                     
                    }

                    deviceBalanceExecuting = false;
                }
            });
            
            // Unlike redeemCurrencyAndCache, this method queues a session first.
            this.createSession(W3iSDKResult.ACTION_FAILED, W3iSDKResult.TYPE_CURRENCY_DIALOG);

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.", e);
            //Sending result before task completion
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
        }
    }
    
    @Override
    public void redeemCurrency(final GetDeviceBalanceResponseData deviceBalance, final W3iListener currencyListener, final Context context, final boolean showMessages)
    {
        // Variant without a completion listener.
        this.redeemCurrency(deviceBalance, currencyListener, context, null, showMessages);
    }

    /**
     * Second step of getDeviceBalanceAndCache. It does not call createSession itself; when reached
     * from that method, the session was already requested there.
     */
    public void redeemCurrencyAndCache(
            final Context context, 
            final GetDeviceBalanceResponseData deviceBalance,
            final ResponseListener responseListener)
    {
        try
        {

            final RedeemCurrencyRequest request = new RedeemCurrencyRequest();
            request.setDeviceBalance(deviceBalance);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    boolean currencyRedeemed = false;
                    // Cleared first, before any parsing, so the guard is released even if parsing
                    // or storing throws.
                    deviceBalanceExecuting = false;
                    
                    if (result)
                    {
                        try
                        {
                            // A null parse result leaves currencyRedeemed false. The raw text is
                            // stored only when parsing yields an object.
                            if(JsonParserFactory.getRedeemDeviceBalance(response.getResponse()) != null)
                            {
                                SharedPreferenceManager preferenceManager = new SharedPreferenceManager(context);
                                preferenceManager.storeRedeemBalance(response.getResponse());
                                
                                currencyRedeemed = true;
                                
                                SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);                 
                            }
                            
                        } catch (Exception e)
                        {
                            Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
                            e.printStackTrace();
                        }
                    }

                    //Sending result before task completion
                    if(!currencyRedeemed)
                    {
                        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                    }
                    // The listener gets true only after a redeem result was stored. Every other
                    // path reports failure first and then passes false.
                    if(responseListener != null)
                    {
                        responseListener.onComplete(currencyRedeemed);
                    }

                }
            });

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
            e.printStackTrace();

            //Sending result before task completion
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
        }
    }

    /**
     * Marks the manager as released. Teardown happens now, or is deferred to handleEndSession when
     * a delayed end session is pending.
     */
    @Override
    public void release()
    {
        try
        {
            this.released = true;

            // With an end session pending, queued requests are cancelled, the instance is kept,
            // and the delayed message still fires. The released flag then makes handleEndSession
            // finish the teardown.
            if (handler.hasMessages(MSG_END_SESSION))
            {
                //Cancel pending requests
                AsyncTaskManager.cancelRequests();

            }
            else
            {
                //Release immediately
                AsyncTaskManager.getInstance()
                        .release();

                //Dispose this singleton instance
                instance = null;
            }
        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while releasing the manager.");
            e.printStackTrace();
        }
    }

    @Override
    public void saveOfferClick(
            final Context context,
            final OfferBasic basicOffer,
            final Integer actionType)
    {
        // Variant without a listener.
        this.saveOfferClick(context, basicOffer, actionType, null);
    }

    @Override
    public void saveOfferClick(
            final Context context, 
            final OfferBasic basicOffer,
            final Integer actionType, 
            final OnTaskCompletedListener listener)
    {
        try
        {
            final SaveOfferClickRequest request = new SaveOfferClickRequest();
            request.setOffer(basicOffer);
            request.setListener(new OnRequestCompletedListener()
            {
                @Override
                public void requestCompleted(boolean result, final Response response)
                {
                    try
                    {
                        if (result && response != null)
                        {
                            // The argument order here, offer before action type, differs from
                            // handleMAAPSaveOfferClick, which takes the action type first.
                            responseHandler.handleSaveOfferClick(context, response, basicOffer, actionType);
                            
                            if(listener != null)
                            {
                                listener.onTaskCompleted(response.getResponse());
                            }

                            return;
                        }
                    } catch (Exception e)
                    {
                        Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.");
                        e.printStackTrace();
                    }

                    //Sending result before task completion
                    SDKResultManager.actionComplete(actionType);

                    // Reached on failure, on a null response, or when the handler throws; the
                    // listener gets null after ACTION_COMPLETE is reported.
                    if(listener != null)
                    {
                        listener.onTaskCompleted(null);                     
                    }
                }
            });

            // The fallback result is ACTION_COMPLETE, matching this callback's failure path.
            this.createSession(W3iSDKResult.ACTION_COMPLETE, actionType);

            AsyncTaskManager.getInstance()
                    .executeRequest(request);

        } catch (Exception e)
        {
            Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.", e);
            //Sending result before task completion
            SDKResultManager.actionComplete(actionType);
        }
    }

}
