// Stand-in for AdColony's video ad (outside code no registry serves): no video ever loads, so no rewarded (V4VC)
// video is available or ready, and an offer shows nothing.
package com.jirbo.adcolony;

public class AdColonyVideoAd {
    public boolean getV4VCAvailable() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void offerV4VC(AdColonyVideoListener listener, boolean showPostPopup) {
    }
}
