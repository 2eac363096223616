// Stand-in for the Chartboost interstitial ad library (outside code no registry serves): no ad network is reached,
// so no interstitial is ever available. Each cache or show request reports a failed load to the session's
// delegate, posted to the main thread.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Chartboost {
    private static ChartboostDelegate delegate;

    public static synchronized void startSession(Activity activity, String appId, String appSignature,
            ChartboostDelegate sessionDelegate) {
        // appId and appSignature go unchecked and no ad network session opens, unlike the library,
        // which starts one.
        delegate = sessionDelegate;
    }

    public static synchronized void endSession() {
        delegate = null;
    }

    public static void cacheInterstitial(String location) {
        failToLoad(location);
    }

    public static void showInterstitial(String location) {
        failToLoad(location);
    }

    private static synchronized void failToLoad(final String location) {
        final ChartboostDelegate d = delegate;
        if (d != null) {
            new Handler(Looper.getMainLooper()).post(() -> d.didFailToLoadInterstitial(location));
        }
    }
}
