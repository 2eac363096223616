package com.w3i.offerwall;

/**
 * Marker for the listeners passed to {@link W3iPublisher#redeemCurrency}.
 */
public interface W3iListener {
}
