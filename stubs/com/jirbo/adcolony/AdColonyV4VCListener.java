// Stand-in for AdColony's rewarded-video (V4VC) result listener interface (outside code no registry serves).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onV4VCResult(boolean success, String currencyName, int amount);
}
