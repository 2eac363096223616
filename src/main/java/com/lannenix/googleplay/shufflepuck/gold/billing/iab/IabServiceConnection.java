/*
 * Serves as IabHelper's serviceConnection. Once the service binds, it stores the service interface
 * in the helper, asks whether in-app and then subscription billing are supported, and reports one
 * IabResult to the setup listener. On disconnect it clears the service.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * The connection to the store's billing service: once it is bound, checks in-app billing support, marks the
 * helper set up and tells the setup listener.
 */
public final class IabServiceConnection implements ServiceConnection {
    private final IabHelper helper;
    private final SetupFinishedListener listener;

    public IabServiceConnection(IabHelper helper, SetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = helper.context.getPackageName();
        IabResult result;
        try {
            // 3 is the API version and 0 means supported. Subscriptions are asked about only once
            // in-app billing passes, and their answer never fails setup.
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            if (response == 0) {
                helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
                helper.setupDone = true;
                result = new IabResult(0, "Setup successful.");
            } else {
                result = new IabResult(response, "Billing v3 is not supported.");
            }
        } catch (RemoteException e) {
            // A remote failure leaves setupDone false, so later operations that check setup throw.
            result = new IabResult(-1001, "Remote exception while setting up in-app billing.");
        }
        // Reached on every path, so the listener hears exactly one result for each
        // onServiceConnected.
        listener.onIabSetupFinished(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the service reference is cleared; setupDone keeps its value.
        helper.service = null;
    }
}
