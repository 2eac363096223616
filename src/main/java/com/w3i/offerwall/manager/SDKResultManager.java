/*
 * Delivers action results (complete, failed, leaving application) to the listener registered in
 * PublisherSharedDataManager, either at once or through a static Handler after a delay. Delayed
 * calls pack the action type into Message.what, the result ordinal into arg1, a suppression flag
 * into arg2 and the result itself into obj. When a delayed message runs, it first removes other
 * queued messages for that action type. It then drops itself if its flag is set and any SDK screen
 * is open, as tracked by six static flags that the setters update. cancelCallback removes pending
 * results for an action type before they fire.
 */
package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;

/**
 *         Dispatches action results to the registered
 *         {@link com.w3i.offerwall.listeners.OnW3iSDKResult}, either immediately or after a delay.
 */
public class SDKResultManager {
	/**
	 * Delays are in milliseconds, as sendMessageDelayed takes them; STANDARD_DELAY is the delay
	 * that actionCompleteStandardDelay uses.
	 */
	public static final long REQUESTS_DELAY = 5000;
	public static final long STANDARD_DELAY = 1000;

	private static boolean nativeOfferwallOpen = false;
	private static boolean interstitialOpen = false;
	private static boolean historyOpen = false;
	private static boolean offerDescriptionOpen = false;
	private static boolean complexVideoOpen = false;
	private static boolean webOfferwallOpen = false;

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that first
	 * initializes this class.
	 */
	private static final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			try {
				// Removing queued messages with the same what means that one delivered result
				// clears any other pending results for the same action type.
				removeMessages(message.what);

				// A positive arg2 suppresses the event while any SDK activity is still open.
				if ((message.arg2 > 0) && isSDKActivityOpen()) {
					return;
				}

				// obj is the result that gets dispatched; arg1 only feeds the log line in the
				// catch below.
				W3iSDKResult action = (W3iSDKResult) message.obj;

				switch (action) {
					case ACTION_COMPLETE:
						SDKResultManager.actionComplete(message.what);
						break;
					case ACTION_FAILED:
						SDKResultManager.actionFailed(message.what);
						break;
					case LEAVING_APPLICATION:
						SDKResultManager.userLeavesApp(message.what);
						break;
					default:
				}
			} catch (Exception e) {
				// A failed cast or dispatch ends here and is only logged; the result is not
				// retried.
				Log.e("SDKResultManager handler: Failed to handle delayed event " + W3iSDKResult.valueOf(message.arg1) + " for " + W3iSDKResult.getActionName(message.what) + " action.");
			}
		}
	};

	public static void actionComplete(Integer actionType) {
		if (actionType != null) {
			try {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.ACTION_COMPLETE, actionType);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + actionType, e);
			}
		}
	}

	public static void actionComplete(Integer actionType, long delay, boolean canceledByOfferwall) {
		if (actionType != null) {
			try {
				int arg2 = canceledByOfferwall ? 1 : 0;
				// For example, actionComplete(3, 1000, true) queues a message with what 3 and arg2
				// 1. If the native offerwall is still open one second later, the handler drops it
				// without calling the listener.
				Message message = handler.obtainMessage(actionType, W3iSDKResult.ACTION_COMPLETE.ordinal(), arg2, W3iSDKResult.ACTION_COMPLETE);

				handler.sendMessageDelayed(message, delay);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + actionType, e);
			}
		}
	}

	/**
	 * Same as the delayed actionComplete with the fixed 1000 ms STANDARD_DELAY.
	 */
	public static void actionCompleteStandardDelay(Integer actionType, boolean canceledByOfferwall) {
		if (actionType != null) {
			try {
				actionComplete(actionType, STANDARD_DELAY, canceledByOfferwall);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + actionType, e);
			}
		}
	}

	public static void actionFailed(Integer actionType) {
		if (actionType != null) {
			try {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.ACTION_FAILED, actionType);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + actionType, e);
			}
		}
	}

	/**
	 * Here the suppression flag comes from isForceLifeCycleStop, and the handler treats it exactly
	 * like canceledByOfferwall.
	 */
	public static void actionFailed(Integer actionType, long delay, boolean isForceLifeCycleStop) {
		if (actionType != null) {
			try {
				int arg2 = isForceLifeCycleStop ? 1 : 0;
				Message message = handler.obtainMessage(actionType, W3iSDKResult.ACTION_FAILED.ordinal(), arg2, W3iSDKResult.ACTION_FAILED);

				handler.sendMessageDelayed(message, delay);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + actionType, e);
			}
		}
	}

	/**
	 * Removes every pending delayed result for the action type, of any kind. A null type fails
	 * unboxing, and that failure is only logged.
	 */
	public static void cancelCallback(Integer actionType) {
		try {
			handler.removeMessages(actionType);
		} catch (Exception e) {
			Log.e("SDKResultManager: Failed to cancel action type " + actionType, e);
		}
	}

	/**
	 * True while any of the six tracked screens is flagged open. The flags are plain statics set
	 * through the setters below.
	 */
	static boolean isSDKActivityOpen() {
		return nativeOfferwallOpen || historyOpen || offerDescriptionOpen || interstitialOpen || complexVideoOpen || webOfferwallOpen;
	}

	/**
	 * Unlike the fixed-kind methods, forwards any result value immediately, with no handler and no
	 * suppression check.
	 */
	public static void sendResult(W3iSDKResult result, Integer actionType) {
		if (actionType != null) {
			try {
				PublisherSharedDataManager.fireOnW3iSDKResult(result, actionType);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of " + result.toString() + " failed. Action type " + actionType, e);
			}
		}
	}

	public static void setComplexVideoOpen(boolean isActivityOpen) {
		complexVideoOpen = isActivityOpen;
	}

	public static void setHistoryOpen(boolean isActivityOpen) {
		historyOpen = isActivityOpen;
	}

	public static void setInterstitialOpen(boolean isActivityOpen) {
		interstitialOpen = isActivityOpen;
	}

	public static void setNativeOfferwallOpen(boolean isActivityOpen) {
		nativeOfferwallOpen = isActivityOpen;
	}

	public static void setOfferDescriptionOpen(boolean isActivityOpen) {
		offerDescriptionOpen = isActivityOpen;
	}

	public static void setWebOfferwallOpen(boolean isActivityOpen) {
		webOfferwallOpen = isActivityOpen;
	}

	public static void userLeavesApp(Integer actionType) {
		if (actionType != null) {
			try {
				PublisherSharedDataManager.fireOnW3iSDKResult(W3iSDKResult.LEAVING_APPLICATION, actionType);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + actionType, e);
			}
		}
	}

	/**
	 * Queues LEAVING_APPLICATION the same way as the delayed complete and failed variants; a set
	 * flag lets an open SDK screen suppress it.
	 */
	public static void userLeavesApp(Integer actionType, long delay, boolean canceledByOfferwall) {
		if (actionType != null) {
			try {
				int arg2 = canceledByOfferwall ? 1 : 0;
				Message message = handler.obtainMessage(actionType, W3iSDKResult.LEAVING_APPLICATION.ordinal(), arg2, W3iSDKResult.LEAVING_APPLICATION);

				handler.sendMessageDelayed(message, delay);
			} catch (Exception e) {
				Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + actionType, e);
			}
		}
	}
}
