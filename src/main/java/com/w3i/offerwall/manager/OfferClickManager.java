/*
 * Static on/off flag for offer clicks. disableClick and enableClick post messages instead of
 * writing the flag, so isClickDisabled keeps returning the old value until the handler has
 * processed the message.
 */
package com.w3i.offerwall.manager;

/**
 * Guards offer clicks against repeated taps. The state changes through OfferClickManagerHandler,
 * so a change takes effect when the handler's looper runs it.
 */
public class OfferClickManager {
	static final int MSG_ENABLE_CLICK = 42433;
	static final int MSG_DISABLE_CLICK = 342423;

	static boolean clickDisabled = false;

	/**
	 * One handler shared by all calls, created lazily under the class lock.
	 */
	private static OfferClickManagerHandler handler = null;

	public static void disableClick() {
		getHandler().sendEmptyMessage(MSG_DISABLE_CLICK);
	}

	public static void enableClick() {
		getHandler().sendEmptyMessage(MSG_ENABLE_CLICK);
	}

	public static boolean isClickDisabled() {
		return clickDisabled;
	}

	/**
	 * Created on first use, on the thread that handles the clicks.
	 */
	private static synchronized OfferClickManagerHandler getHandler() {
		if (handler == null) {
			handler = new OfferClickManagerHandler();
		}
		return handler;
	}
}
