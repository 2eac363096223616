package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Passes both values unchanged, in constructor order, to gameView.queueSurfaceSize.
 */
final class SetValuesTask implements Runnable {
    final NativeSubclass activity;
    final int firstValue;
    final int secondValue;

    SetValuesTask(NativeSubclass nativeSubclass, int first, int second) {
        this.activity = nativeSubclass;
        this.firstValue = first;
        this.secondValue = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.gameView.queueSurfaceSize(this.firstValue, this.secondValue);
    }
}
