/*
 * Connects the AdColony rewarded-video SDK to the game activity and returns payouts through
 * notifyResult. configure must run first, because it stores the activity and registers the reward
 * listener. pause and resume follow the activity lifecycle and switch a resumed flag under lock. A
 * reward that arrives while the flag is off is held in the pending fields, and resume delivers it.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;

public final class AdColonyManager {
    private static NativeSubclass activity = null;
    private static final Object[] lock = new Object[0];
    /**
     * Starts false, so a reward that arrives before the first resume is held instead of delivered.
     */
    private static boolean resumed = false;
    /**
     * Zero means nothing is held. Only one reward fits, so a second reward while paused replaces
     * the first.
     */
    private static int pendingCurrencyType = 0;
    private static int pendingAmount = 0;

    public static void initNoOp() {
    }

    public static void stopNoOp() {
    }

    public static void destroyNoOp() {
    }

    public static void configure(NativeSubclass nativeSubclass) {
        activity = nativeSubclass;
        try {
            AdColony.configure(nativeSubclass, nativeSubclass.getVersionName(), "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
            AdColony.addV4VCListener(new V4vcResultListener());
        } catch (Exception e) {
        }
    }

    public static void pause() {
        synchronized (lock) {
            resumed = false;
        }
        try {
            AdColony.pause();
        } catch (Exception e) {
        }
    }

    // While paused the reward is kept and delivered on the next resume.
    static void grantReward(int currencyType, int amount) {
        synchronized (lock) {
            if (!resumed) {
                pendingCurrencyType = currencyType;
                pendingAmount = amount;
            } else {
                activity.notifyResult(currencyType, amount);
            }
        }
    }

    public static void resume(NativeSubclass nativeSubclass) {
        try {
            AdColony.resume(nativeSubclass);
        } catch (Exception e) {
        }
        // resumed is set before the held reward is replayed, so the nested grantReward call
        // re-enters this monitor and takes the delivery branch instead of parking the reward
        // again.
        synchronized (lock) {
            resumed = true;
            if (pendingCurrencyType > 0 && pendingAmount > 0) {
                int currencyType = pendingCurrencyType;
                int amount = pendingAmount;
                // The fields are cleared before delivery, so a later resume cannot deliver the
                // same reward twice.
                pendingCurrencyType = 0;
                pendingAmount = 0;
                grantReward(currencyType, amount);
            }
        }
    }

    public static void showVideoAd() {
        try {
            AdColonyVideoAd adColonyVideoAd = new AdColonyVideoAd();
            // The video is offered only when the SDK reports both a rewarded offer and a loaded
            // ad. Otherwise the call does nothing.
            if (adColonyVideoAd.getV4VCAvailable() && adColonyVideoAd.isReady()) {
                adColonyVideoAd.offerV4VC(new NoOpVideoListener(), true);
            }
        } catch (Exception e) {
        }
    }
}
