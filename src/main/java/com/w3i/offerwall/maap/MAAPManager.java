/*
 * Downloads non-incented banner and interstitial HTML from the MAAP server and turns it into a
 * banner view, a started interstitial activity, or data stored for later. createBanner and
 * createInterstitial build a URL from the session id, ad unit and theme, then start an HttpThread.
 * That thread fetches on a background thread and posts a message to a Handler bound to the calling
 * thread, where the success or failure step runs. Listeners, the built banner and the themes live
 * in static fields, so one pending banner listener and one pending interstitial listener exist at
 * a time and a new call replaces the old one.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class MAAPManager {

    public static final String EXTRA_URL = "url";

    /**
     * Message codes for the Handler. The request's own code is sent on success and MSG_FAIL on
     * failure; they only need to differ from each other.
     */
    private static final int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
    private static final int MSG_BANNER_SUCCESS = 342332;
    private static final int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;
    private static final int MSG_BANNER_SUCCESS_SHOW = 3424222;
    private static final int MSG_FAIL = 663242;

    /**
     * Sent as ThemeId in the download URL, so until a setter runs the server receives -1.
     */
    private static int interstitialTheme = -1;
    private static int bannerTheme = -1;
    /**
     * Only read and written through the accessors; the download flow never touches it.
     */
    private static OfferFull featuredOffer = null;
    /**
     * Cached banner: once built, createBanner hands it straight back without downloading, until
     * destroyBanner clears it.
     */
    static NonIncentedBanner bannerInstance = null;

    /**
     * Held statically between the call that starts a download and the Handler step that finishes
     * it; HttpThread.clean resets the one matching its request.
     */
    static OnInterstitialDownloadComplete interstitialListener;
    static BannerCreated bannerListener;

    /**
     * Use this method if you are implementing a Non-Incented Banner. It will create the
     * Banner and also show it as soon as the content has been loaded.
     *
     *
     * @param context   Application context.
     * @param listener  Use this listener in order to get a reference to the Banner, when
     *                  the download is complete.
     * @return          If everything goes OK, the method will return true. Otherwise
     *                  the return value will be false.
     *
     * @see #createBanner(Context, BannerCreated, boolean)
     */
    public static boolean createBanner(Context context, BannerCreated listener){
        return createBanner(context, listener, true);
    }

    /**
     * Use this method if you want to create the Banner and show it at a later moment.
     *
     *
     * @param context   Application context.
     * @param listener  Use this listener in order to get a reference to the Banner, when
     *                  the download is complete.
     * @param  show     Set this boolean to 'false' in order to postpone showing the Banner. If,
     *                  for any reason, you want to show the Banner you have to call bannerInstance.setLoaded(true)
     * @return          If everything goes OK, the method will return true. Otherwise
     *                  the return value will be false.
     *
     * @see #createBanner(Context, BannerCreated)
     */
    @SuppressWarnings("static-access")
    public static boolean createBanner(Context context, BannerCreated listener, boolean show){
        // check to see if we already have the banner
        if(bannerInstance != null){
            // A cached banner is returned as it is, so the show flag has no effect on this path.
            if(listener != null){
                listener.bannerCreated(bannerInstance);
            }
            return true;

            // try to get the banner from the server
        }else if(SessionManager.hasSession() && NetworkConnectionManager.getInstance(context).isConnected()){
            // Stored before the download starts because bannerSuccess and failListeners read it
            // later on the Handler thread.
            bannerListener = listener;
            // The show flag only picks the message code, which later decides whether the built
            // banner is marked loaded.
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", bannerTheme), show ? MSG_BANNER_SUCCESS_SHOW : MSG_BANNER_SUCCESS, context);
            return true;
        }else{
            //there was not possible to get the session
            SessionManager.createSession();

            //notify the listener
            if(listener != null){
                // The listener hears null synchronously, before the method returns false.
                listener.bannerCreated(null);
            }
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
            return false;
        }
    }

    /**
     * Unlike createBanner, nothing is cached: each call downloads again. The listener is stored
     * before the checks, and on the failure path it is told false and cleared at once, so it
     * cannot be called a second time.
     */
    public static boolean createInterstitial(Context context, OnInterstitialDownloadComplete listener, boolean show){
        boolean retValue = false;
        interstitialListener = listener;
        if(NetworkConnectionManager.getInstance(context).isConnected() && SessionManager.hasSession()){
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", interstitialTheme), show ? MSG_INTERSTITIAL_SUCCESS_SHOW : MSG_INTERSTITIAL_SUCCESS_STORE, context);
            retValue = true;
        }else{
            SessionManager.createSession();
            if(interstitialListener != null){
                interstitialListener.downloadComplete(false);
                interstitialListener = null;
            }
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
        }
        return retValue;
    }

    /**
     * After this, the next createBanner downloads a fresh banner.
     */
    public static void destroyBanner(){
        if(bannerInstance != null){
            bannerInstance.destroy();
            bannerInstance = null;
        }
    }

    /**
     * For example, session 42, unit "Banner" and the default theme give
     * "MaapApi/GetFeaturedOffer.aspx?SessionId=42&AdUnitId=Banner&ThemeId=-1" before
     * ServerConfig.applyConfiguration adjusts it.
     */
    private static String generateUrl(long sessionId, String adUnitId, int theme){
        String url = ServerConfig.applyConfiguration("MaapApi/GetFeaturedOffer.aspx?SessionId=" + sessionId + "&AdUnitId=" + adUnitId + "&ThemeId=" + theme);
        Log.i("MAAPManager: generated url = " + url);
        return url;
    }

    public static NonIncentedBanner getBanner(){
        return bannerInstance;
    }

    public static OfferFull getFeaturedOffer() {
        return featuredOffer;
    }

    public static void setBannerTheme(int bannerTheme) {
        MAAPManager.bannerTheme = bannerTheme;
    }

    public static void setFeaturedOffer(OfferFull featuredOffer) {
        MAAPManager.featuredOffer = featuredOffer;
    }

    public static void setInterstitialTheme(int interstitialTheme) {
        MAAPManager.interstitialTheme = interstitialTheme;
    }

    /**
     * The offer is requested through ServerRequestManager, not through the HttpThread download
     * path.
     */
    public static void showFeaturedOffer(Context context) {
        ServerRequestManager.getInstance().getMAAPFeaturedOffer(context);
    }

    /**
     * Shows an interstitial that storeInterstitial saved earlier. Both the URL and the body must
     * be present; otherwise the failure is reported and false is returned.
     */
    public static boolean showPendingInterstitial(Context context) {

        try {

            SharedPreferenceManager preferenceManager = new SharedPreferenceManager();
            String url = preferenceManager.loadInterstitialUrl();
            String htmlData = preferenceManager.loadInterstitialBody();

            if(url != null && htmlData != null) {

                Intent intent = new Intent(context, NonIncentedInterstitialActivity.class);
                // The same two extra keys as interstitialSuccess, so both paths feed the activity
                // the same way.
                intent.putExtra("InterstitialUrl", url);
                intent.putExtra("InterstitialHtmlData", htmlData);
                context.startActivity(intent);
                // Cleared only after the activity starts, so a stored interstitial is shown once.
                // If the start throws, the data stays for another try.
                preferenceManager.clearInterstitialData();
                return true;

            }else{
                Log.w("MAAPManager: No interstitial data stored.");
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as a failed activity start, becomes a reported interstitial
            // failure and a false result.
            Log.e("MAAPManager: Exception caught in showPendingInterstitial", e);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
            return false;
        }
    }

    /**
     * One download per instance. The constructor starts the thread itself, and every result goes
     * back through the Handler, so listener calls and view creation happen on the thread that
     * built the instance.
     */
    static class HttpThread implements Runnable {
        private String url;
        private Context context;
        /**
         * Doubles as the success message and as the record of whether this request is for a banner
         * or an interstitial, which failListeners and clean read.
         */
        int handlerMessage;
        /**
         * Set by run just before the success message is sent, then read by the success steps.
         */
        private String htmlData;

        /**
         * Created in a field initializer on the constructing thread. The no-argument Handler
         * constructor needs that thread to have a Looper, and messages are handled there.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_BANNER_SUCCESS:
                        bannerSuccess(false);
                        break;
                    case MSG_BANNER_SUCCESS_SHOW:
                        bannerSuccess(true);
                        break;
                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                        interstitialSuccess();
                        break;
                    case MSG_INTERSTITIAL_SUCCESS_STORE:
                        storeInterstitial();
                        break;
                    case MSG_FAIL:
                        // On failure the listener is told first, then clean clears it, so it is
                        // called only once.
                        failListeners();
                        clean();
                        break;
                }
            }

            // notifies the listener of the pending request and reports the failure
            private void failListeners(){
                // Stays TYPE_INVALID if handlerMessage matches none of the four request codes.
                Integer type = W3iSDKResult.TYPE_INVALID;
                switch (handlerMessage) {
                    case MSG_BANNER_SUCCESS:
                        type = W3iSDKResult.TYPE_NON_INCENTED_BANNER;
                        if(MAAPManager.bannerListener != null){
                            MAAPManager.bannerListener.bannerCreated(null);
                        }
                        break;

                    case MSG_BANNER_SUCCESS_SHOW:
                        type = W3iSDKResult.TYPE_NON_INCENTED_BANNER;
                        if(MAAPManager.bannerListener != null){
                            MAAPManager.bannerListener.bannerCreated(null);
                        }
                        break;

                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                        type = W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL;
                        if(MAAPManager.interstitialListener != null){
                            MAAPManager.interstitialListener.downloadComplete(false);
                        }
                        break;
                    case MSG_INTERSTITIAL_SUCCESS_STORE:
                        type = W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL;
                        if(MAAPManager.interstitialListener != null){
                            MAAPManager.interstitialListener.downloadComplete(false);
                        }
                        break;

                    default:
                        break;
                }
                SDKResultManager.actionFailed(type);
            }
        };

        /**
         * Fields are assigned before start, so run sees the URL and message code.
         */
        HttpThread(String url, int handlerMessage, Context context){
            this.url = url;
            this.context = context;
            this.handlerMessage = handlerMessage;
            new Thread(this).start();
        }

        /**
         * Without a banner listener no banner is built or cached; clean still runs. The page URL
         * serves as the base URL, so relative links in the HTML resolve against it.
         */
        final void bannerSuccess(boolean startImmediate){
            try {
                if(MAAPManager.bannerListener != null){
                    NonIncentedBanner nonIncentedBanner = new NonIncentedBanner(context);
                    nonIncentedBanner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
                    // Marks the banner loaded only when the caller asked to show it at once;
                    // otherwise it waits for a later setLoaded(true).
                    nonIncentedBanner.setLoaded(startImmediate);
                    // Cached before the listener is told, so a createBanner call made from inside
                    // the callback already finds it.
                    MAAPManager.bannerInstance = nonIncentedBanner;
                    MAAPManager.bannerListener.bannerCreated(nonIncentedBanner);
                }
                clean();
            } catch (Exception e) {
                Log.e("MAAPManager: Exception caught in bannerSuccess", e);
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
            }
        }

        /**
         * Clears the static listener of this request's kind only, so a pending request of the
         * other kind is still notified. Afterwards handler is null, which run checks before
         * sending a failure from its catch block.
         */
        final void clean(){
            context = null;
            handler = null;
            if(handlerMessage == MSG_BANNER_SUCCESS || handlerMessage == MSG_BANNER_SUCCESS_SHOW){
                MAAPManager.bannerListener = null;
            }else{
                MAAPManager.interstitialListener = null;
            }
        }

        /**
         * The activity is started before the listener hears true; a failed start tells the
         * listener false.
         */
        final void interstitialSuccess(){
            try {

                Intent intent = new Intent(context, NonIncentedInterstitialActivity.class);
                intent.putExtra("InterstitialUrl", url);
                intent.putExtra("InterstitialHtmlData", htmlData);
                context.startActivity(intent);

                if(MAAPManager.interstitialListener != null){
                    MAAPManager.interstitialListener.downloadComplete(true);
                }
                clean();
            } catch (Exception e) {
                Log.e("MAAPManager: Exception caught in interstitialSuccess", e);
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
                if(MAAPManager.interstitialListener != null){
                    MAAPManager.interstitialListener.downloadComplete(false);
                }
                clean();
            }
        }

        /**
         * Saves the download for showPendingInterstitial. The listener's true here means stored,
         * not shown.
         */
        final void storeInterstitial(){
            try {
                SharedPreferenceManager preferenceManager = new SharedPreferenceManager();
                preferenceManager.storeInterstitial(url, htmlData);
                if(MAAPManager.interstitialListener != null){
                    MAAPManager.interstitialListener.downloadComplete(true);
                }
                clean();
            } catch (Exception e) {
                Log.e("MAAPManager: Exception caught in storeInterstitial", e);
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
            }
        }

        public String convertStreamToString(InputStream is) {
            if(is != null){
                try {
                    Writer writer = new StringWriter();
                    // Reads UTF-8 text in 1024-char chunks until read returns -1.
                    final char[] buffer = new char[1024];
                    try {
                        Reader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            writer.write(buffer, 0, read);
                        }
                    } finally {
                        // Closes the stream even when reading throws.
                        is.close();
                    }
                    return writer.toString();
                } catch (Exception e) {
                    Log.e("MAAPManager.convertStreamToString(): exception caught.", e);
                }
            }
            // A null stream or any read error yields an empty string; text read before the error
            // is discarded.
            return "";
        }

        @Override
        public void run() {
            // Each download has a client of its own, so downloads running at once share none.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(url);
                // Sets a fixed User-Agent header on every download.
                client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Apache-HttpClient/UNAVAILABLE (java 1.4)");
                HttpResponse response = client.execute(httpGet);

                //Error, bad HTTP status code
                if (response.getStatusLine().getStatusCode() >= 400) {
                    // Any status of 400 or above logs the response body and ends in failure.
                    Log.e("HttpThread: Error while downloading the Banner content. Status code " + response.getStatusLine().getStatusCode());
                    Log.e("HttpThread: Content - " + convertStreamToString(response.getEntity().getContent()));
                    handler.sendEmptyMessage(MSG_FAIL);
                }else{
                    //get the content type
                    String contentType = null;
                    // Takes the first header named exactly "Content-Type"; the match is
                    // case-sensitive.
                    for(Header header : response.getAllHeaders()){
                        if(header.getName().equals("Content-Type")){
                            contentType = header.getValue();
                            break;
                        }
                    }

                    //Error, the content is plain text
                    if (contentType.contains("text/plain")) {
                        // A plain-text reply counts as a server error, not content.
                        Log.e("HttpThread: The content is plain text.");
                        Log.i("HttpThread: content - " + convertStreamToString(response.getEntity().getContent()));
                        handler.sendEmptyMessage(MSG_FAIL);
                        return;
                    }

                    //Success, content is html
                    else if (contentType.contains("text/html")) {
                        HttpEntity entity = response.getEntity();
                        // htmlData is assigned before the success message is sent, because the
                        // Handler step reads it.
                        this.htmlData = convertStreamToString(entity.getContent());
                        handler.sendEmptyMessage(handlerMessage);
                        // Runs after the message is posted, so the Handler step may already be
                        // executing; it only uses the string read above.
                        entity.consumeContent();
                        Log.i("HttpThread: The content is html.");
                        Log.i("HttpThread: content - " + htmlData);
                    }

                    //Error, the content is in an invalid format
                    else {
                        // Any type that is neither plain text nor HTML fails the request.
                        Log.e("HttpThread: The content is in invalid format. " + contentType);
                        handler.sendEmptyMessage(MSG_FAIL);
                    }
                }
            } catch (Exception e) {
                Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
                // handler is null once clean has run, so a late failure sends nothing.
                if(handler != null)
                    handler.sendEmptyMessage(MSG_FAIL);
            }finally{
                // The client's connections are shut down on every path, success or failure.
                client.getConnectionManager().shutdown();
            }
        }
    } // end of the HttpThread class
}
