package com.w3i.offerwall;

/**
 * Marker for the listeners of the rate and upgrade dialogs.
 */
public interface W3iClickListenerBase {
}
