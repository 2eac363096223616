/*
 * Runs when the billing service binding finishes, or at once when no service exists. On success it
 * marks BillingManager ready, tells NativeLib.methodB1, and starts an inventory query for all
 * reward and consumable SKUs on a new thread. InventoryListener receives the query's result.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing;

import android.os.Handler;

import com.lannenix.googleplay.shufflepuck.gold.NativeLib;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabHelper;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.IabResult;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.InventoryQueryTask;
import com.lannenix.googleplay.shufflepuck.gold.billing.iab.SetupFinishedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Called right after connection with the Play store takes place.
 * On success, it queries the inventory about all the SKUs.
 */
final class SetupListener implements SetupFinishedListener {

    @Override
    public final void onIabSetupFinished(IabResult result) {
    	// A failure does nothing: setupDone stays false and the native side is never told.
    	if (result.isSuccess()) {
            BillingManager.setupDone = true;
            NativeLib.methodB1(true);
            // The capacity is the combined size of both lists (2 + 8 = 10), with rewards first and
            // consumables after.
            List <String> rewardSkuList = new ArrayList <String> (
            	BillingManager.rewardSkus.length + BillingManager.consumableSkus.length);
            for (String s : BillingManager.rewardSkus) {
            	rewardSkuList.add(s);
            }
            for (String s : BillingManager.consumableSkus) {
                rewardSkuList.add(s);
            }
            IabHelper helper = BillingManager.helper;
            // new Handler() uses the Looper of the thread running this callback, so that thread
            // must have one. The handler goes to the task together with the listener.
            Handler handler = new Handler();
            helper.checkSetupDone("queryInventory");
            helper.startAsync("refresh inventory");
            // The inventory query runs on its own thread, so this callback returns without waiting
            // for the store.
            new Thread(new InventoryQueryTask(
                    helper, rewardSkuList, handler,
                    BillingManager.inventoryListener)).start();
        }
    }

}
