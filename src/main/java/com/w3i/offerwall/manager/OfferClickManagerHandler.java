/*
 * Sets or clears OfferClickManager's static clickDisabled flag on the handler's thread when enable
 * or disable messages arrive; it ignores other message codes.
 */
package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

final class OfferClickManagerHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
	switch (msg.what) {

	case OfferClickManager.MSG_ENABLE_CLICK:
	    OfferClickManager.clickDisabled = false;
	    break;

	case OfferClickManager.MSG_DISABLE_CLICK:
	    OfferClickManager.clickDisabled = true;
	    break;
	}
    }
}
