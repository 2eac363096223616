/*
 * One-method callback, so any listener class can implement it to hear each SDK action's outcome.
 */
package com.w3i.offerwall.listeners;

import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * Told the outcome of each SDK action; actionType is one of the W3iSDKResult.TYPE_* codes.
 */
public interface OnW3iSDKResult {
	void onResult(W3iSDKResult result, Integer actionType);
}
