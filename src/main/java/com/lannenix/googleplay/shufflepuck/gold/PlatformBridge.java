/*
 * Wraps GLSurfaceView so that setRenderer fills in a default config chooser and context factory
 * unless the caller set its own first, then installs a renderer that forwards each GL call to a
 * RenderCallbacks. The two flags record those earlier setter calls. The lifecycle overrides queue
 * pause, resume and focus changes onto the render thread, so the callbacks always run there.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface the game draws on: GLSurfaceView, whose renderer calls reach RenderCallbacks on the
 * render thread. Choosers and factories that are not set get the game's defaults.
 */
class PlatformBridge extends GLSurfaceView {
	/** The OpenGL ES version asked for; 0 asks for none. */
	int eglContextClientVersion = 0;
	private RenderCallbacks callbacks = null;
	/**
	 * Set by the setter overrides, so a chooser or factory passed before setRenderer replaces the
	 * default; GLSurfaceView accepts these only before setRenderer.
	 */
	private boolean configChooserSet = false;
	private boolean contextFactorySet = false;

	PlatformBridge(Context context) {
		super(context);
	}

	@Override
	public void setEGLConfigChooser(EGLConfigChooser configChooser) {
		super.setEGLConfigChooser(configChooser);
		configChooserSet = true;
	}

	@Override
	public void setEGLContextFactory(EGLContextFactory factory) {
		super.setEGLContextFactory(factory);
		contextFactorySet = true;
	}

	//Starts the render thread, which hands each renderer call on to the given callbacks.
	public void setRenderer(final RenderCallbacks renderCallbacks) {
		if (!configChooserSet) {
			setEGLConfigChooser(new SimpleConfigChooser(this, 16));
		}
		if (!contextFactorySet) {
			setEGLContextFactory(new VersionedContextFactory(this));
		}
		// The surface factory is always replaced, unlike the chooser and the context factory.
		setEGLWindowSurfaceFactory(new DefaultSurfaceFactory());
		callbacks = renderCallbacks;
		super.setRenderer(new Renderer() {
			// onSurfaceCreated runs again each time GLSurfaceView recreates the EGL context, so
			// this flag limits initEngine to the first time, while onSurfaceCreated itself is
			// forwarded every time.
			private boolean engineStarted = false;

			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderCallbacks.onSurfaceCreated();
				if (!engineStarted) {
					engineStarted = true;
					renderCallbacks.initEngine();
				}
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderCallbacks.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderCallbacks.onDrawFrame();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Queued rather than called directly, so setPaused runs on the render thread and not on
		// the UI thread that calls onPause.
		queueEvent(() -> callbacks.setPaused(true));
	}

	@Override
	public void onResume() {
		super.onResume();
		queueEvent(() -> callbacks.setPaused(false));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus maps to setStarted: gaining focus passes true and losing it passes false.
		queueEvent(() -> callbacks.setStarted(hasFocus));
	}
}
