/*
 * Keeps only the context it was given; NativeSubclass makes one with itself in onCreate.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.content.Context;

/**
 * The activity's billing host: BillingBridge purchases and restores through it while the store's newer
 * billing service is not set up.
 */
final class BillingHelper {
    final Context host;

    BillingHelper(Context host) {
        this.host = host;
    }
}
