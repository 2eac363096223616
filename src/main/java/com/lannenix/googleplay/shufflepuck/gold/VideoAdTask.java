/*
 * Runs AdColonyManager.showVideoAd on whichever thread executes this task.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class VideoAdTask implements Runnable {
    final NativeSubclass activity;

    VideoAdTask(NativeSubclass nativeSubclass) {
        this.activity = nativeSubclass;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdColonyManager.showVideoAd();
    }
}
