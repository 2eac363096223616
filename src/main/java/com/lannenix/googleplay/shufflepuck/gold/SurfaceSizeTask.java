package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Passes the queued width and height to NativeLib.methodC1.
 */
final class SurfaceSizeTask implements Runnable {
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodC1(width, height);
	}
	
	final ShufflePuckView view;
	final int width;
	final int height;
	
	SurfaceSizeTask(ShufflePuckView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}
}
