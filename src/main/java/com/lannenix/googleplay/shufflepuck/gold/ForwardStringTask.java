package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Defers AdManager.forward(text) to the thread that runs this task.
 */
final class ForwardStringTask implements Runnable {
    final NativeSubclass activity;
    final String text;

    ForwardStringTask(NativeSubclass nativeSubclass, String text) {
        this.activity = nativeSubclass;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManager.forward(this.text);
    }
}
