/*
 * Creates the licensing checker from the activity, the device's ANDROID_ID, the fixed salt and
 * NativeApplication's license key, and passes it a LicenseCallback. The result comes back only
 * through that callback, which sets the static allowed flag read by isAllowed(). allowed starts
 * true, so the app counts as allowed until a callback says otherwise. initialize must run before
 * destroy, because destroy uses the stored checker.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.provider.Settings;

import com.google.android.vending.licensing.a_2;
import com.google.android.vending.licensing.h;
import com.google.android.vending.licensing.s;

/**
 * Manager for Google Play license requests. Requests a license in
 * {@link #initialize(NativeSubclass)} and records whether the app is allowed
 * to be used.
 */
public final class LicenseManager {

    /** Salt for the obfuscator. Placeholder: replace with your own random
     * bytes. It must be the same whenever the checker is created. */
    private static final byte[] salt = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * The checker is stored statically so destroy() can reach it. Calling destroy() before
     * initialize() throws a NullPointerException.
     */
    private static h checker;   // Used by destroy().
    private static LicenseCallback callback;
    /** Lock for synchronization. */
    static final Object [] lock = new Object [0];
    /** The Android activity subclass to be used. Only set in the initialized state. */
    static NativeSubclass activity = null;
    /** True, if licensing determined the app to be allowed to be used.
     * @see #lock */
    static boolean allowed = true;

    /**
     * Destroys the license checker.
     */
    public static void destroy() {
        checker.a();
    }

    /**
     * Initializes the license checker and starts the license request.
     */
    public static void initialize(NativeSubclass activity) {
        // The activity is stored first because LicenseCallback reads LicenseManager.activity in
        // every callback.
        LicenseManager.activity = activity;

        // ANDROID_ID is passed to a_2 together with the salt and the package name.
        String deviceId = Settings.Secure.getString(
                activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback = new LicenseCallback();
        checker = new h(
                activity, new s(
                        activity, new a_2(
                                salt, activity.getPackageName(), deviceId)),
                NativeApplication.getLicenseKey());

        checker.a(callback);
    }

    /**
     * @see #allowed
     */
    public static boolean isAllowed() {
        // The read holds the same lock as the writes in LicenseCallback.
        synchronized (lock) {
            return allowed;
        }
    }

}
