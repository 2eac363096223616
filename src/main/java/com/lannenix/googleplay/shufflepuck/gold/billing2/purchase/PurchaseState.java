/*
 * values() is indexed with the store's state, so reordering these constants changes what a number
 * means.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing2.purchase;

/**
 * The store's purchase states, in the store's order: the engine receives the ordinal, which is the store's
 * state.
 */
public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED
}
