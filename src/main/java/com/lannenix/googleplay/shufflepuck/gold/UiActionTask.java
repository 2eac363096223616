/*
 * Runnable that calls UiActions.perform when run; ShufflePuckView.queueUiAction queues it to the
 * render thread.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class UiActionTask implements Runnable {
	//Implements the Runnable interface
	@Override
	public final void run() {
		UiActions.perform();
	}

	final ShufflePuckView view;

	UiActionTask(ShufflePuckView view) {
		this.view = view;
	}
}
