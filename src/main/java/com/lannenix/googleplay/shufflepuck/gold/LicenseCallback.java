/*
 * Receives the licensing library's results through interface l and stores them in LicenseManager.
 * Two overloads take a policy reason, and setAllowed turns it into the allowed flag under
 * LicenseManager.lock. All three methods read LicenseManager.activity, so
 * LicenseManager.initialize must have stored it before any callback arrives.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.google.android.vending.licensing.l;

/**
 * Licensing callback. All accesses of the state variables in LicenseManager
 * must sync on the lock field.
 */
final class LicenseCallback implements l {

    /**
     * Sets {@link LicenseManager#allowed}: the app is allowed unless the
     * reason is 1602.
     */
    private static final void setAllowed(int appStatus) {
        synchronized (LicenseManager.lock) {
            // Any reason other than 1602, including 0, leaves the app allowed. The write holds the
            // same lock that LicenseManager.isAllowed uses for its read.
            LicenseManager.allowed = (appStatus != 1602);
        }
    }

    @Override
    public final void a() {
        if (LicenseManager.activity.isFinishing()) {
            return;
        }
    }

    /**
     * @param policyReason
     * the reason for the callback
     */
    @Override
    public final void a(int policyReason) {
        setAllowed(policyReason);
        if (LicenseManager.activity.isFinishing()) {
            return;
        }
    }

    /**
     * @param policyReason
     * the reason for the callback
     */
    @Override
    public final void b(int policyReason) {
        setAllowed(policyReason);
        if (LicenseManager.activity.isFinishing()) {
            return;
        }
    }

}
