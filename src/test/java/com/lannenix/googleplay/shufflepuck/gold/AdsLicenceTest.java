/*
 * Starts the activity under Robolectric with StandInServer, and reads the engine's calls from the
 * log through BillingTest.engineCalls. The tests check how rewarded-video results reach the
 * engine, how AdManager.cache tracks interstitial states, and that the licence check leaves the
 * app not allowed. Each test gets a fresh activity, which is paused, stopped and destroyed
 * afterwards.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static com.lannenix.googleplay.shufflepuck.gold.BillingTest.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.StandInSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Rewarded videos, interstitial cache states and the licence check, as the activity starts them. */
@RunWith(RobolectricTestRunner.class)
public class AdsLicenceTest {
    private ActivityController<NativeSubclass> controller;
    private StandInServer server;
    private NativeSubclass activity;

    @Before
    public void setUp() throws Exception {
        server = StandInSettings.startAndPoint(RuntimeEnvironment.getApplication());
        // setup runs create through resume, so every test starts with the activity resumed.
        controller = Robolectric.buildActivity(NativeSubclass.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Unwinds the lifecycle before stopping the server, so nothing the activity does while
        // closing finds the server gone.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The methodR1 calls the engine has logged, oldest first.
     */
    private static List<String> rewards() {
        return engineCalls("methodR1");
    }

    @Test
    public void rewardsArriveAtOnceWhileResumedAndTheNewestHeldOneOnResume() {
        V4vcResultListener listener = new V4vcResultListener();
        listener.onV4VCResult(true, "Credz", 3);
        assertEquals(Arrays.asList("methodR1(1, 3)"), rewards());

        controller.pause();
        listener.onV4VCResult(true, "credz", 5);
        listener.onV4VCResult(true, "tokens", 7);
        listener.onV4VCResult(true, "gems", 9);
        listener.onV4VCResult(true, "tokens", 0);
        listener.onV4VCResult(false, "credz", 4);
        assertEquals(1, rewards().size());

        controller.resume();
        assertEquals(Arrays.asList("methodR1(1, 3)", "methodR1(2, 7)"), rewards());
    }

    @Test
    public void showingAVideoWhenNoneIsReadyDoesNothing() {
        activity.showVideoAd();
        // Idling runs any work posted to the main thread, so a queued show would have reached the
        // engine by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rewards().isEmpty());
    }

    @Test
    public void interstitialCacheStatesFollowRequestsAndTheLibrarysCallbacks() {
        // cacheAd records 1 at once; after the looper runs, the failed load removes the entry.
        activity.cacheAd("menu");
        assertEquals(Integer.valueOf(1), AdManager.cache.get("menu"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.cache.containsKey("menu"));

        // The cached callback records 2, a later cacheAd keeps the 2, and showing the ad removes
        // the entry.
        new ChartboostListener().didCacheInterstitial("menu");
        assertEquals(Integer.valueOf(2), AdManager.cache.get("menu"));
        activity.cacheAd("menu");
        assertEquals(Integer.valueOf(2), AdManager.cache.get("menu"));
        activity.showAd("menu");
        assertFalse(AdManager.cache.containsKey("menu"));

        // Showing a location that isn't cached records 1 and clears it once the looper runs,
        // leaving the map empty.
        activity.showAd("pause");
        assertEquals(Integer.valueOf(1), AdManager.cache.get("pause"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.cache.isEmpty());
        // The stand-in library fails every load, including the show of the cached "menu" one.
        assertEquals(Arrays.asList("methodI2(menu)", "methodI1(menu)", "methodI2(menu)", "methodI2(pause)"),
                engineCalls("methodI"));
    }

    @Test
    public void theLicenceCheckLeavesTheAppNotAllowed() {
        // Checked right after setup, with no further steps.
        assertFalse(LicenseManager.isAllowed());
    }
}
