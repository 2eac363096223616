/*
 * A one-argument dialog callback; it is not told which dialog was answered.
 */
package com.w3i.offerwall;

/**
 * Told whether the user accepted the rate or upgrade dialog.
 */
public interface W3iClickListener extends W3iClickListenerBase {
	void onClick(boolean accepted);
}
