/*
 * Passes a stored action amount to the shared offerwall connection while holding
 * OfferwallManager.lock, and swallows any exception, including one from a connection that was
 * never created.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ActionTakenTask implements Runnable {
    final int amount;

    ActionTakenTask(int amount) {
        this.amount = amount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (OfferwallManager.lock) {
            try {
                OfferwallManager.connection.actionTaken(this.amount);
            } catch (Exception e) {
            }
        }
    }
}
