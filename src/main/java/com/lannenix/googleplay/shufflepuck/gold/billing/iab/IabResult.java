/*
 * Pairs a response code with a message. isSuccess holds only for 0, so every store error and every
 * negative helper code counts as a failure.
 */
package com.lannenix.googleplay.shufflepuck.gold.billing.iab;

/**
 * The result of a billing operation: the store's response code (0 is success) or one of the helper's own
 * negative codes, with a message.
 */
public class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
