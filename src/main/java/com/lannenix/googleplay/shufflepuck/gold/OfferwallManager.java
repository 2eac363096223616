/*
 * Coordinates the W3i offerwall. startOfferwall creates the connection and publisher and opens a
 * session, and its SessionListener sets sessionActive. Until then, every other entry point does
 * nothing. Public calls check and update shared flags under lock and post a task to the UI thread,
 * where that task and the SDK listeners take the same lock to call the publisher and write results
 * back. Featured offers and interstitials each follow a request, ready, show cycle.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.content.Context;

import com.w3i.advertiser.W3iConnect;
import com.w3i.offerwall.ApplicationInputs;
import com.w3i.offerwall.W3iPublisher;

public final class OfferwallManager {
    /**
     * Set only by scheduleOfferWall and never cleared here. Once set, every later session start
     * can trigger redemption.
     */
    private static boolean interstitialPending = false;
    /**
     * Monitor for every field below and for each publisher call made by the task and listener
     * classes.
     */
    static final Object[] lock = new Object[0];
    static W3iConnect connection = null;
    static W3iPublisher publisher = null;
    static boolean sessionActive = false;
    static boolean offerWallReady = false;
    static boolean featuredRequested = false;
    static boolean featuredReady = false;
    static boolean offerWallPending = false;
    static boolean interstitialRequested = false;
    static boolean interstitialReady = false;

    public static void setupNoOp() {
    }

    public static void pauseNoOp() {
    }

    public static void resumeNoOp() {
    }

    /**
     * Returns only after any thread holding lock has released it.
     */
    public static void syncNoOp() {
        synchronized (lock) {
        }
    }

    public static void destroyNoOp() {
    }

    /**
     * Must run before connection or publisher are used. An exception before createSession leaves
     * sessionActive unchanged.
     */
    public static void startOfferwall(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            try {
                Context applicationContext = nativeSubclass.getApplicationContext();
                connection = new W3iConnect(nativeSubclass, false, new NoOpAdvertiserListener());
                connection.appWasRun(0);
                ApplicationInputs applicationInputs = new ApplicationInputs();
                applicationInputs.setAppId(nativeSubclass.getResources().getInteger(R.integer.offerwallAppId));
                applicationInputs.setPublisherUserId("userId");
                applicationInputs.setApplicationName(nativeSubclass.getResources().getString(R.string.gameFullName));
                applicationInputs.setPackageName(nativeSubclass.getPackageName());
                publisher = new W3iPublisher(applicationContext, applicationInputs);
                publisher.createSession(new SessionListener(nativeSubclass));
            } catch (Exception e) {
            }
        }
    }

    public static void showOfferWall(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (offerWallReady) {
                    nativeSubclass.runOnUiThread(new ShowOfferWallTask());
                }
            }
        }
    }

    /**
     * Needs both pending flags. Example: scheduleOfferWall before a session exists sets both flags
     * and returns early here. Later SessionListener sets offerWallPending and calls again, so the
     * task is posted and offerWallPending is cleared.
     */
    static void redeemPendingCurrency(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (offerWallPending && interstitialPending) {
                    offerWallPending = false;
                    // Posting while holding lock works because, on the UI thread, runOnUiThread
                    // runs the task at once and the task re-enters this monitor.
                    nativeSubclass.runOnUiThread(new RedeemCurrencyTask(nativeSubclass));
                }
            }
        }
    }

    public static boolean isSessionActive() {
        boolean active;
        synchronized (lock) {
            active = sessionActive;
        }
        return active;
    }

    public static boolean isOfferWallReady() {
        boolean ready;
        synchronized (lock) {
            ready = sessionActive && offerWallReady;
        }
        return ready;
    }

    /**
     * true means only that the task was posted.
     */
    public static boolean tryShowNonIncentOfferWall(NativeSubclass nativeSubclass) {
        boolean shown;
        synchronized (lock) {
            if (sessionActive) {
                nativeSubclass.runOnUiThread(new ShowNonIncentOfferWallTask());
                shown = true;
            } else {
                shown = false;
            }
        }
        return shown;
    }

    public static void reportAction(NativeSubclass nativeSubclass, int action) {
        synchronized (lock) {
            if (sessionActive) {
                nativeSubclass.runOnUiThread(new ActionTakenTask(action));
            }
        }
    }

    public static void endSession() {
        synchronized (lock) {
            try {
                // Exceptions are ignored, including one from a publisher that was never created,
                // and no flag is changed.
                publisher.endSession();
            } catch (Exception e) {
            }
        }
    }

    public static void scheduleOfferWall(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            interstitialPending = true;
            offerWallPending = true;
            redeemPendingCurrency(nativeSubclass);
        }
    }

    /**
     * An in-flight request or an already cached offer blocks this, so repeated calls post at most
     * one task per cycle.
     */
    public static void requestFeaturedOffer(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (!featuredRequested && !featuredReady) {
                    featuredRequested = true;
                    featuredReady = false;
                    nativeSubclass.runOnUiThread(new CacheFeaturedOfferTask(nativeSubclass));
                }
            }
        }
    }

    public static boolean isFeaturedOfferReady() {
        boolean ready = false;
        synchronized (lock) {
            if (sessionActive && !featuredRequested && featuredReady) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * featuredReady is consumed before posting, so a second call shows nothing until another offer
     * is cached.
     */
    public static void showCachedFeaturedOffer(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (!featuredRequested && featuredReady) {
                    featuredReady = false;
                    nativeSubclass.runOnUiThread(new ShowCachedFeaturedOfferTask(nativeSubclass));
                }
            }
        }
    }

    /**
     * Posts the download task. Its listener later sets interstitialReady.
     */
    public static void requestInterstitial(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (!interstitialRequested && !interstitialReady) {
                    interstitialRequested = true;
                    interstitialReady = false;
                    nativeSubclass.runOnUiThread(new ShowNonIncentInterstitialTask(nativeSubclass));
                }
            }
        }
    }

    public static boolean isInterstitialReady() {
        boolean ready = false;
        synchronized (lock) {
            if (sessionActive && !interstitialRequested && interstitialReady) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * Consumes interstitialReady and posts the task that displays the downloaded interstitial.
     */
    public static void showInterstitial(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            if (sessionActive) {
                if (!interstitialRequested && interstitialReady) {
                    interstitialReady = false;
                    nativeSubclass.runOnUiThread(new ShowPendingInterstitialTask(nativeSubclass));
                }
            }
        }
    }
}
