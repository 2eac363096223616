package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Defers AdManager.showInterstitial(location) to the thread that runs this task.
 */
final class ForwardStringTask implements Runnable {
    final NativeSubclass activity;
    final String location;

    ForwardStringTask(NativeSubclass nativeSubclass, String location) {
        this.activity = nativeSubclass;
        this.location = location;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManager.showInterstitial(this.location);
    }
}
