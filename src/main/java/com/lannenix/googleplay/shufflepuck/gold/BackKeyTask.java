/*
 * Runnable that calls NativeLib.methodZ8 when run; ShufflePuckView queues it when a short Back
 * press is released.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class BackKeyTask implements Runnable {
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodZ8();
	}
	
	final ShufflePuckView view;
	
	BackKeyTask(ShufflePuckView view) {
		this.view = view;
	}
}
