package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

final class OfferClickManagerHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
	// Only these two codes change OfferClickManager.clickDisabled. Any other what value is
	// ignored.
	switch (msg.what) {

	// re-enables offer clicks
	case 42433:
	    OfferClickManager.clickDisabled = false;
	    break;

	// disables offer clicks
	case 342423:
	    OfferClickManager.clickDisabled = true;
	    break;
	}
    }
}
