package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Defers AdManager.cacheInterstitial(location) to the thread that runs this task.
 */
final class ForwardStringAltTask implements Runnable {
    final NativeSubclass activity;
    final String location;

    ForwardStringAltTask(NativeSubclass nativeSubclass, String location) {
        this.activity = nativeSubclass;
        this.location = location;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdManager.cacheInterstitial(this.location);
    }
}
