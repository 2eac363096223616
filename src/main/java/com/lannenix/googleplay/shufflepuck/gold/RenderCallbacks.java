/*
 * PlatformBridge calls these on its render thread: surface events and every frame from its
 * renderer, initEngine once after the first surface, and setPaused and setStarted from pause,
 * resume and window focus.
 */
package com.lannenix.googleplay.shufflepuck.gold;

/**
 * What PlatformBridge calls on its render thread.
 */
interface RenderCallbacks {
	void onSurfaceCreated();
	void onSurfaceChanged(int width, int height);
	void setStarted(boolean start);
	void onDrawFrame();
	void setPaused(boolean pause);
	void initEngine();
}
