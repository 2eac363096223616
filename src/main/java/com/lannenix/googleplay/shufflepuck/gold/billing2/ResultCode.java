/*
 * Maps the store's integer code to a constant by ordinal, so constants must never be reordered or
 * inserted between.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing2;

/**
 * The store's billing response codes, in the store's order: the engine receives the ordinal, which is the
 * store's code.
 */
public enum ResultCode {
    /**
     * Ordinal 0, the store's success code.
     */
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR
}
