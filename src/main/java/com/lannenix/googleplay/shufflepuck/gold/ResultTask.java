package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Wraps sendResult so it can be posted to another thread.
 */
final class ResultTask implements Runnable {
    final NativeSubclass activity;

    ResultTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.sendResult();
    }
}
