/*
 * Makes Robolectric resolve and bind the two billing bind intents to in-process binders. Each
 * intent is limited to package com.android.vending and gets a ResolveInfo in the shadow package
 * manager plus a bound service in the shadow application. install builds both services and
 * registers them, and tests then drive them through the public billing and marketBilling fields.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

/**
 * Registers the stand-in store as the device's store (package com.android.vending): its two billing
 * services answer the bind Intents of the game's billing.
 */
public final class StandInStore {
    private static final String STORE = "com.android.vending";

    public final StandInBillingService billing;
    public final StandInMarketBillingService marketBilling;

    private StandInStore(Context context) {
        billing = new StandInBillingService(context);
        marketBilling = new StandInMarketBillingService();
    }

    public static StandInStore install(Context context) {
        StandInStore store = new StandInStore(context.getApplicationContext());
        register(context, "com.android.vending.billing.InAppBillingService.BIND", "InAppBillingService",
                store.billing);
        register(context, "com.android.vending.billing.MarketBillingService.BIND", "MarketBillingService",
                store.marketBilling);
        return store;
    }

    private static void register(Context context, String action, String service, IBinder binder) {
        // The same Intent, limited to the store's package, serves both registrations, so a lookup
        // and a bind for it both succeed.
        Intent intent = new Intent(action).setPackage(STORE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = STORE;
        info.serviceInfo.name = "com.android.vending.billing." + service;
        // The ResolveInfo lets package manager queries for the intent find the service; the second
        // call makes bindService deliver the given binder.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(STORE, info.serviceInfo.name), binder);
    }
}
