/*
 * Implements the render callbacks by forwarding them to NativeLib. Each frame first flushes the
 * queued touch events, then draws using the last surface size. onSurfaceCreated sets the static
 * contextReady flag and calls killProcess if it was already set. The engine is initialised with
 * the activity stored by ShufflePuckView.init, so init must run before initEngine.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class ShuffleRenderer implements RenderCallbacks {
	
	//Implements the RenderCallbacks interface.
	@Override
	public final void onSurfaceCreated() {
		if (ShufflePuckView.contextReady) {
			NativeSubclass.killProcess();
		} else {
			ShufflePuckView.contextReady = true;
		}
	}
	@Override
	public final void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;	
	}
	@Override
	public final void setStarted(boolean start) {
		// The native call takes the inverse flag, so setStarted(true) passes false.
		NativeLib.methodZ2(!start);
	}
	

	@Override
	public final void onDrawFrame() {
		//Flush any pending touch events
		ShufflePuckView.flushEvents();
		
		// Flushing first means touches queued before this frame reach the engine before it draws.
		NativeLib.methodZ4(ShufflePuckView.contextReady, width, height);
	}

	@Override
	public final void setPaused(boolean pause) {
		NativeLib.methodZ3(pause);
	}

	@Override
	public final void initEngine() {
		NativeLib.methodZ1(ShufflePuckView.activity, ShufflePuckView.activity.getAssets());
	}

	ShuffleRenderer() {
		//Empty
	}

	/**
	 * Both stay zero until onSurfaceChanged, so a frame drawn before that passes a 0 by 0 size.
	 */
	private int width = 0;
	private int height = 0;
}
