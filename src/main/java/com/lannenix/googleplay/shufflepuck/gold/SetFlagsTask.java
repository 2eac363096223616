/*
 * Forwards a visibility value to gameView.queueBoolState on the thread that runs the task.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class SetFlagsTask implements Runnable {
    final NativeSubclass activity;
    final boolean enabled;
    final boolean visible;

    SetFlagsTask(NativeSubclass nativeSubclass, boolean visible) {
        this.activity = nativeSubclass;
        // Always false. Only the second argument varies.
        this.enabled = false;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.gameView.queueBoolState(this.enabled, this.visible);
    }
}
