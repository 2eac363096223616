/*
 * Exercises the activity's billing against StandInStore, which offers trophy, credits1 and
 * credits2, with StandInServer running. Results are read from the engine's "methodB" log lines,
 * recorded under NativeLib.TAG and collected by engineCalls. The wait helpers poll the main looper
 * because billing work runs on real worker threads. setUp installs the store before building the
 * activity so billing setup can bind the registered services, then waits for prices. Purchase
 * tests answer onActivityResult with the reply saved in the purchase screen's pending intent.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInStore;
import com.lannenix.googleplay.shufflepuck.gold.billing.BillingManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.StandInSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Billing through the activity: setup against the stand-in store, purchases, the older service's fallback. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private StandInStore store;
    private ActivityController<NativeSubclass> controller;
    private StandInServer server;
    private NativeSubclass activity;

    /** The calls of one group the engine heard, e.g. "methodB3(trophy, 6)" for the group "methodB". */
    public static List<String> engineCalls(String group) {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeLib.TAG)) {
            if (item.msg.startsWith(group)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    public static List<String> engineCalls() {
        return engineCalls("methodB");
    }

    public static String lastCall() {
        List<String> calls = engineCalls();
        // Null when the engine has logged no methodB call yet.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** Runs the main looper until the engine hears the call; worker threads are real. */
    public static void awaitCall(String call) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, so at least five seconds pass before it
        // gives up.
        for (int i = 0; i < 500 && !engineCalls().contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop so a call heard in the last round still passes; the
        // failure message lists every call heard.
        if (!engineCalls().contains(call)) {
            fail(call + " not heard in " + engineCalls());
        }
    }

    /** Installs the stand-in store, offering a few of the game's products. */
    public static StandInStore installStore() {
        StandInStore store = StandInStore.install(RuntimeEnvironment.getApplication());
        store.billing.offer("trophy", "$1.99");
        store.billing.offer("credits1", "$0.99");
        store.billing.offer("credits2", "$2.99");
        return store;
    }

    /** Runs the main looper until the prices from setup are stored. */
    public static void awaitPrices() throws InterruptedException {
        // Unlike awaitCall, running out of time doesn't fail here; a missing price shows up in a
        // test's own asserts instead.
        for (int i = 0; i < 500 && BillingManager.getPrice("trophy") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The reply the store's purchase screen gives for the last purchase started. */
    public static Intent purchaseScreenReply(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Fails unless the last intent-sender request used request code 10001; the Intent saved in
        // that request's PendingIntent is then returned.
        assertEquals(10001, request.requestCode);
        return shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
    }

    @Before
    public void setUp() throws Exception {
        // The store must be registered before the activity is built, because setup() drives the
        // activity through the billing setup that binds to it.
        store = installStore();
        server = StandInSettings.startAndPoint(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(NativeSubclass.class).setup();
        activity = controller.get();
        // Every test starts with setup's prices already stored.
        awaitPrices();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void setupStoresPricesAndAnUnpaidStoreRefusesThePurchase() {
        // Offered products have prices and an unknown one has none. Without a sale the purchase
        // logs methodB3(trophy, 6) and starts no purchase screen.
        assertTrue(engineCalls().contains("methodB1(true)"));
        assertEquals("$1.99", BillingManager.getPrice("trophy"));
        assertEquals("$2.99", BillingManager.getPrice("credits2"));
        assertNull(BillingManager.getPrice("bonuscard"));

        activity.purchase("trophy");
        assertTrue(engineCalls().contains("methodB3(trophy, 6)"));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void aSoldPurchaseFailsTheSignatureCheckAndACancelIsHeard() {
        // Once sell(true) is called the purchase screen opens; answering RESULT_OK with its saved
        // reply still ends with methodB3 and never logs methodB2.
        store.billing.sell(true);
        activity.purchase("trophy");
        activity.onActivityResult(10001, Activity.RESULT_OK, purchaseScreenReply(activity));
        assertEquals("methodB3(trophy, 6)", lastCall());
        assertFalse(engineCalls().contains("methodB2(trophy, 0)"));

        activity.purchase("credits1");
        // A cancel arrives with null data and is still heard, as methodB3(credits1, 1).
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals("methodB3(credits1, 1)", lastCall());
    }

    @Test
    public void withoutSetupPurchaseAndRestoreGoThroughTheOlderService() {
        // Disposing clears setup, so the purchase and restore that follow fall back to
        // marketBilling.
        BillingManager.dispose();
        assertFalse(BillingManager.isSetupDone());

        activity.purchase("bonuscard");
        activity.restore();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engineCalls().contains("methodB3(bonuscard, 3)"));
        // The restore is heard with a null product.
        assertTrue(engineCalls().contains("methodB3(null, 0)"));

        // Even with a sale on the older service, the purchase ends with methodB3 and 6, and
        // methodB2 is never logged.
        store.marketBilling.sell(true);
        activity.purchase("bonuscard");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("methodB3(bonuscard, 6)", lastCall());
        assertFalse(engineCalls().contains("methodB2(bonuscard, 0)"));
    }
}
