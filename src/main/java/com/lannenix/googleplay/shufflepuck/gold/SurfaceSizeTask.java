package com.lannenix.googleplay.shufflepuck.gold;

/**
 * x and y hold the queued width and height, which are passed to NativeLib.methodC1.
 */
final class SurfaceSizeTask implements Runnable {
	//Implements the Runnable interface
	@Override
	public final void run() {
		NativeLib.methodC1(x, y);
	}
	
	final ShufflePuckView view;
	final int x;
	final int y;
	
	SurfaceSizeTask(ShufflePuckView view, int x, int y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}
}
