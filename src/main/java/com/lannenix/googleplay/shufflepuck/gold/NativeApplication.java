/*
 * Records the single Application instance in onCreate, which Android runs before any activity is
 * created, so the static getters have a Context. getStoredName reads the install id through that
 * instance, and getLicenseKey returns the fixed key.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Application;

/**
 * The game's application class, named in the manifest.
 */
public class NativeApplication extends Application {
    /**
     * The store's base64-encoded public key, which checks the store's signatures on purchase data and
     * licence answers: a setting the publisher fills in. None ships, so no purchase or licence passes.
     */
    private static final String LICENSE_KEY = "";

    private static NativeApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The developer payload of purchases: this installation's id, kept across runs. */
    public static String getStoredName() {
        return DeviceIdentifier.getInstallId(instance);
    }

    public static String getLicenseKey() {
        return LICENSE_KEY;
    }
}
