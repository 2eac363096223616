package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Defers AdManager.forwardAlt(text) to the thread that runs this task.
 */
final class ForwardStringAltTask implements Runnable {
    final NativeSubclass activity;
    final String text;

    ForwardStringAltTask(NativeSubclass nativeSubclass, String text) {
        this.activity = nativeSubclass;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManager.forwardAlt(this.text);
    }
}
