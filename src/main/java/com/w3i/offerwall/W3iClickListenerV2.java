/*
 * A two-argument callback; a listener implements either this or W3iClickListener, and both share
 * the marker base.
 */
package com.w3i.offerwall;

/**
 * Like {@link W3iClickListener}, with the action (W3iPublisher.ACTION_RATE_APP or
 * ACTION_UPGRADE_APP).
 */
public interface W3iClickListenerV2 extends W3iClickListenerBase {
	void onClick(int action, boolean accepted);
}
