/*
 * Adds up redeemed offerwall balances and passes the sum to the activity as currency type 1.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.business.Balance;

import java.util.List;
import java.util.Locale;

final class RedeemListener implements W3iCurrencyListener {
    final RedeemCurrencyTask task;

    RedeemListener(RedeemCurrencyTask redeemCurrencyTask) {
        this.task = redeemCurrencyTask;
    }

    @Override // com.w3i.offerwall.W3iCurrencyListener
    public final void onRedeem(List<Balance> list) {
        synchronized (OfferwallManager.lock) {
            int total = 0;
            try {
                for (Balance balance : list) {
                    String externalCurrencyId = balance.getExternalCurrencyId();
                    String amount = balance.getAmount();
                    // Compared in lower case with Locale.US, so "CREDZ" also counts. Other
                    // currencies are skipped.
                    if (externalCurrencyId.toLowerCase(Locale.US).equals("credz")) {
                        // Example: balances credz "5", Credz "3" and tokens "7" give 8. A
                        // non-numeric amount throws, and the catch then skips notifyResult for
                        // every balance.
                        total += Integer.parseInt(amount);
                    }
                }
                // A zero total is not reported.
                if (total > 0) {
                    this.task.activity.notifyResult(1, total);
                }
            } catch (Exception e) {
            }
        }
    }
}
