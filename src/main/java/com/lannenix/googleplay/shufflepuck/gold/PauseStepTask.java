package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Render thread task queued by queuePauseStep; calls NativeLib.methodZ7.
 */
final class PauseStepTask implements Runnable
{
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodZ7();
	}
	
	final ShufflePuckView view;
	
	//Records the view that queued the task.
	PauseStepTask(ShufflePuckView view) {
		this.view = view;
	}
}
