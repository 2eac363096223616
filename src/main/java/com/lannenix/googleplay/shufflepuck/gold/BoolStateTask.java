/*
 * Runnable that carries two flags fixed at construction and hands them to NativeLib.methodA1 when
 * run; ShufflePuckView.queueBoolState queues it for the render thread.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class BoolStateTask implements Runnable {
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodA1(enabled, visible);
	}
	
	final ShufflePuckView view;
	final boolean enabled;
	final boolean visible;
	
	BoolStateTask(ShufflePuckView view, boolean enabled, boolean visible) {
		this.view = view;
		this.enabled = enabled;
		this.visible = visible;
	}
}
