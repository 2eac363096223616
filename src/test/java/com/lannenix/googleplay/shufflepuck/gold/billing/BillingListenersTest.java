/*
 * Calls BillingManager's purchase and inventory listeners directly, with a successful IabResult
 * and purchases that are either built by hand or sold by StandInStore, then checks the methodB2
 * and methodB3 calls they send to the engine. setUp installs the store, starts the server, builds
 * NativeSubclass and waits for prices, so BillingManager is fully set up before each test.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import static com.lannenix.googleplay.shufflepuck.gold.BillingTest.awaitCall;
import static com.lannenix.googleplay.shufflepuck.gold.BillingTest.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.StandInStore;
import com.lannenix.googleplay.shufflepuck.gold.BillingTest;
import com.lannenix.googleplay.shufflepuck.gold.NativeApplication;
import com.lannenix.googleplay.shufflepuck.gold.NativeSubclass;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Inventory;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.Purchase;

import org.json.JSONObject;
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

/**
 * Behind the signature check, which no purchase passes without the publisher's key: the listeners that
 * act on verified purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingListenersTest {
    /**
     * Every listener gets this same result, so only the purchase decides the outcome.
     */
    private static final IabResult OK = new IabResult(0, "verified");
    private StandInStore store;
    private ActivityController<NativeSubclass> controller;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        store = BillingTest.installStore();
        server = StandInSettings.startAndPoint(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(NativeSubclass.class).setup();
        BillingTest.awaitPrices();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A purchase the stand-in store sold and owns, as the purchase screen reports it. */
    private Purchase buy(String sku) throws Exception {
        store.billing.sell(true);
        BillingManager.launchPurchase(sku);
        // The Purchase is built from the INAPP_PURCHASE_DATA extra of the purchase screen's reply.
        return new Purchase(BillingTest.purchaseScreenReply(controller.get()).getStringExtra("INAPP_PURCHASE_DATA"));
    }

    private static Purchase purchase(String sku, String payload) throws Exception {
        // JSON holding only productId and developerPayload, enough for the payload check.
        return new Purchase(new JSONObject().put("productId", sku).put("developerPayload", payload).toString());
    }

    @Test
    public void aRewardIsGrantedAndAForeignPayloadRefused() throws Exception {
        // A payload equal to NativeApplication.getStoredName is accepted: methodB2 then methodB3,
        // both with 0.
        BillingManager.purchaseListener.onIabPurchaseFinished(OK, purchase("trophy", NativeApplication.getStoredName()));
        assertEquals("[methodB2(trophy, 0), methodB3(trophy, 0)]",
                engineCalls().subList(engineCalls().size() - 2, engineCalls().size()).toString());

        // A foreign payload gets no methodB2, only methodB3 with 6.
        BillingManager.purchaseListener.onIabPurchaseFinished(OK, purchase("bonuscard", "someone else"));
        assertEquals("[methodB3(trophy, 0), methodB3(bonuscard, 6)]",
                engineCalls().subList(engineCalls().size() - 2, engineCalls().size()).toString());
    }

    @Test
    public void aConsumablePurchaseIsConsumedThenReported() throws Exception {
        BillingManager.purchaseListener.onIabPurchaseFinished(OK, buy("credits1"));
        // A consumable is not reported right away. Once the consume finishes, methodB2 comes just
        // before methodB3.
        assertFalse(engineCalls().contains("methodB2(credits1, 0)"));
        awaitCall("methodB3(credits1, 0)");
        assertEquals("methodB2(credits1, 0)", engineCalls().get(engineCalls().size() - 2));
    }

    @Test
    public void atInventoryTimeAnOwnedTrophyIsReportedAndALeftoverConsumableConsumed() throws Exception {
        Inventory inventory = new Inventory();
        inventory.addPurchase(purchase("trophy", NativeApplication.getStoredName()));
        inventory.addPurchase(buy("credits2"));
        BillingManager.inventoryListener.onQueryInventoryFinished(OK, inventory);
        // The owned trophy is reported at once, while the leftover consumable is reported only
        // after its consume.
        assertTrue(engineCalls().contains("methodB2(trophy, 0)"));
        awaitCall("methodB3(credits2, 0)");
        assertTrue(engineCalls().contains("methodB2(credits2, 0)"));
    }

    /** A dispose while the setup's inventory query runs leaves the query the service it started with. */
    @Test
    public void theInventoryQueryOutlivesADispose() throws Exception {
        // skuDetails is cleared so the price can only come from this setup's query, which must
        // still finish after the dispose.
        BillingManager.skuDetails = null;
        new SetupListener().onIabSetupFinished(OK);
        BillingManager.dispose();
        BillingTest.awaitPrices();
        assertEquals("$1.99", BillingManager.getPrice("trophy"));
    }
}
