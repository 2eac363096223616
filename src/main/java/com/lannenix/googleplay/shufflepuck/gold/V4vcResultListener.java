/*
 * Turns successful AdColony rewarded-video results into AdColonyManager.grantReward calls, mapping
 * the currency name to a type.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.jirbo.adcolony.AdColonyV4VCListener;

import java.util.Locale;

final class V4vcResultListener implements AdColonyV4VCListener {
    @Override // com.jirbo.adcolony.AdColonyV4VCListener
    public final void onV4VCResult(boolean success, String currency, int amount) {
        try {
            if (success && amount > 0) {
                // "credz" maps to 1 and "tokens" to 2, ignoring case. Other names, failures and
                // non-positive amounts grant nothing.
                if (currency.toLowerCase(Locale.US).equals("credz")) {
                    AdColonyManager.grantReward(1, amount);
                } else if (currency.toLowerCase(Locale.US).equals("tokens")) {
                    AdColonyManager.grantReward(2, amount);
                }
            }
        } catch (Exception e) {
        }
    }
}
