/*
 * Captures a width and height at construction and hands them to the game view when run on another
 * thread.
 */
package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Passes both values unchanged, in constructor order, to gameView.queueSurfaceSize.
 */
final class SetValuesTask implements Runnable {
    final NativeSubclass activity;
    final int width;
    final int height;

    SetValuesTask(NativeSubclass nativeSubclass, int width, int height) {
        this.activity = nativeSubclass;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.gameView.queueSurfaceSize(this.width, this.height);
    }
}
