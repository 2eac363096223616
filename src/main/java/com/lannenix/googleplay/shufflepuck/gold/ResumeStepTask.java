package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Render thread task queued by queueResumeStep; calls NativeLib.methodZ6.
 */
final class ResumeStepTask implements Runnable
{
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodZ6();
	}
	
	final ShufflePuckView view;
	
	//Records the view that queued the task.
	ResumeStepTask(ShufflePuckView view) {
		this.view = view;
	}
}
