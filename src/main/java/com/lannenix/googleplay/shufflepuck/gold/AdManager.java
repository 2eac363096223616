/*
 * Tracks each ad location's interstitial in a map shared under one lock, so cacheInterstitial and
 * showInterstitial can be called from any thread, and passes load outcomes to the engine through
 * NativeLib. start opens the Chartboost session with its listener, and stop ends it and clears the
 * map, so every location must be cached again after a restart.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's interstitial manager over Chartboost. {@link #cache} holds the state of each location: 1 while its
 * interstitial loads, 2 once it is cached; a location that is absent has none. cacheInterstitial(location)
 * caches a location's interstitial; showInterstitial(location) shows the cached one, or caches one when none
 * is cached.
 * Mutable data is accessed under {@link #lock}.
 */
public final class AdManager {
    static final Object lock = new Object();
    static final Map<String, Integer> cache = new HashMap<String, Integer>();

    /** Starts the ad library's session, with ChartboostListener as its delegate. */
    public static void start(Activity activity) {
        Chartboost.startSession(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE",
                new ChartboostListener());
    }

    /** Ends the session; cached interstitials go with it. */
    public static void stop() {
        Chartboost.endSession();
        synchronized (lock) {
            cache.clear();
        }
    }

    /** The engine that asked for the location hears that its interstitial is cached, or failed to load. */
    static void notifyCached(String location) {
        NativeLib.methodI1(location);
    }

    static void notifyFailed(String location) {
        NativeLib.methodI2(location);
    }

    /**
     * A cached entry is removed before it is shown, so each cached interstitial is shown once. A
     * location in state 1, or with no entry, goes to cacheInterstitial, which sends nothing more
     * for state 1 because the key is already present.
     */
    static void showInterstitial(String location) {
        synchronized (lock) {
            Integer state = cache.get(location);
            if (state != null && state == 2) {
                cache.remove(location);
                Chartboost.showInterstitial(location);
            } else {
                cacheInterstitial(location);
            }
        }
    }

    /**
     * Runs under the lock that showInterstitial already holds; Java monitors are reentrant. The
     * location is marked 1 before Chartboost is asked, so a second request while loading or cached
     * finds the key and sends nothing. Only removal by showInterstitial or stop lets a location
     * load again.
     */
    static void cacheInterstitial(String location) {
        synchronized (lock) {
            if (!cache.containsKey(location)) {
                cache.put(location, 1);
                Chartboost.cacheInterstitial(location);
            }
        }
    }
}
