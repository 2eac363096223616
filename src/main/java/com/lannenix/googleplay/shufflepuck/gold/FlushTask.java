package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Calls gameView.queueUiAction on the thread that runs this task.
 */
final class FlushTask implements Runnable {
    final NativeSubclass activity;

    FlushTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.gameView.queueUiAction();
    }
}
