package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 *  Surface view that passes touch, key and lifecycle input on to the native engine.
 */
final class ShufflePuckView extends PlatformBridge {
	/**
	 * Static, so both outlive any single view; DefaultContextFactory and ShuffleRenderer check
	 * them to allow only one context and one surface creation per process.
	 */
	static boolean contextCreated = false;
	static boolean contextReady = false;
	static Activity activity = null;
	//Where events are stored for delivery to the engine
	private static List<PointerEvent> events = new ArrayList<PointerEvent>();
	/**
	 * Set by a short Back press and cleared by the matching KEY_UP, so a long press never sends a
	 * Back event.
	 */
	private static boolean backPressed = false;

	//Sends the queued pointer events to the native engine and empties the queue.
	public static void flushEvents() {
		// onTouchEvent adds and merges under this same lock, so the queue cannot change while it
		// is sent and cleared.
		synchronized (events) {
			for (PointerEvent e: events) {
				// Types other than 1 to 4 are dropped without a call.
				switch (e.type) {
				case 1: //pointer down
					NativeLib.methodX1(e.pointerId, e.x, e.y);
					break;
				case 2: //pointer moved
					NativeLib.methodX2(e.pointerId, e.x, e.y, e.lastX, e.lastY);
					break;
				case 3: //pointer up
					NativeLib.methodX3(e.pointerId, e.x, e.y, e.lastX, e.lastY);
					break;
				case 4: //gesture cancelled
					NativeLib.methodX4();
					break;
				}
			}
			// Cleared while still holding the lock, so an event added after delivery cannot be
			// lost by this clear.
			events.clear();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	//Queues the given surface size to the render thread.
	public final void queueSurfaceSize(int width, int height) {
		queueEvent(new SurfaceSizeTask(this, width, height));
	}

	//Called by the activity's onCreate to do all the activity initialisation.
	public final void init(Activity act) {
		setPreserveEGLContextOnPause(true);
		setEGLContextFactory(new DefaultContextFactory());
		setEGLConfigChooser(new DefaultConfigChooser());
		renderer = new ShuffleRenderer();
		setRenderer(renderer);
		setClickable(false);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// Static because ShuffleRenderer.initEngine reads it and its assets, so it must be set
		// before the engine is initialised.
		activity = act;

		NativeEventPump.start();
	}
	//Passes the two flags on to the render thread.
	public final void queueBoolState(boolean enabled, boolean visible) {
		queueEvent(new BoolStateTask(this, enabled, visible));
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
	//Queues the pause step to the render thread.
	public final void queuePauseStep() {
		queueEvent(new PauseStepTask(this));
	}
	//Queues the resume step to the render thread.
	public final void queueResumeStep() {
		queueEvent(new ResumeStepTask(this));
	}
	//Queues the UI action task to the render thread.
	public final void queueUiAction() {
		queueEvent(new UiActionTask(this));
	}
	//A short Back press is only recorded here, the event is sent on KEY_UP.
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu return true and never reach super.
		boolean rv = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The repeat that turns the press into a long press clears the flag again.
			if (event.isLongPress()) {
				backPressed = false;
			} else if (event.getRepeatCount() == 0) {
				backPressed = true;
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			rv = super.onKeyDown(keyCode, event);
			break;
		}
		return rv;
	}
	//Dispatch a delayed Back key event to the native engine.
	//Process delayed event based on KEY_UP.
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rv = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A KEY_UP queues the Back task only after a recorded short press; the flag is cleared
			// first, so one press sends one event.
			if (backPressed) {
				backPressed = false;
				queueEvent(new BackKeyTask(this));
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			rv = super.onKeyUp(keyCode, event);
			break;
		}
		return rv;
	}
	//Handle touch events from the surface. Events from all sources other than the touch screen are sent to 
	//super.
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean rv = true;
		// Exact equality, so a source that combines the touchscreen bits with others goes to
		// super.
		if (event.getSource() == InputDevice.SOURCE_TOUCHSCREEN) {
			int action = event.getActionMasked();
			int count = event.getPointerCount();
			switch(action) {
			default:
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				synchronized (events) {
					// ACTION_DOWN always refers to pointer index 0; only ACTION_POINTER_DOWN
					// carries an action index.
					int index = (action == MotionEvent.ACTION_POINTER_DOWN) ? event.getActionIndex()
							: 0;
							int id = event.getPointerId(index);
							// Rounded to whole pixels, so sub-pixel jitter does not count as
							// movement in ACTION_MOVE.
							float x = Math.round(event.getX(index));
							float y = Math.round(event.getY(index));
							//Add the pointer's state to the map.
							pointers.put(id, new PointerState(this, x, y));
							// A down event carries its start position as both current and
							// previous.
							events.add(new PointerEvent(this, 1, id, x, y, x, y));
				}
			}
			break;
			case MotionEvent.ACTION_MOVE:
				synchronized (events) {
					// One MOVE reports every active pointer, and each is compared with its stored
					// position.
					for (int i = 0; i < count; ++i) {
						int id = event.getPointerId(i);
						float x = Math.round(event.getX(i));
						float y = Math.round(event.getY(i));
						//Get the pointer's current state.
						PointerState state = pointers.get(id);
						float cx = state.x;
						float cy = state.y;
						//Skip this event if there is no movement to report.
						if ((x != cx) || (y != cy)) {
							//Check if there is an existing pending event for this pointer.
							boolean newEvent = true;
							if (events.size() > 0) {
								// Searches back only through the trailing run of move events, so
								// moves never merge across a down, up or cancel. Example: with
								// [down 0, move 0] queued, a new move of pointer 0 overwrites that
								// move's x and y and keeps its lastX and lastY.
								for (int j = events.size() - 1; j >= 0; --j) {
									PointerEvent e = events.get(j);
									if (e.type != 2) break; 
									if (e.pointerId == id) {
										newEvent = false;
										e.x = x;
										e.y = y;
										break;
									}
								}
							}
							if (newEvent) {
								events.add(new PointerEvent(this, 2, id, x, y, cx, cy));
							}
						}
						// Updated even when merged or unmoved, so the next comparison starts from
						// this position.
						state.x = x;
						state.y = y;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				synchronized (events) {
					int index = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex()
							: 0;
							int id = event.getPointerId(index);
							float x = Math.round(event.getX(index));
							float y = Math.round(event.getY(index));
							//Get the pointer's last state and then remove it from the map.
							PointerState state = pointers.get(id);
							float cx = state.x;
							float cy = state.y;
							// The up event carries the last stored position as its previous
							// position.
							events.add(new PointerEvent(this, 3, id, x, y, cx, cy));
							// Removed after use, so a later down can reuse the id.
							pointers.remove(id);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				synchronized (events) {
					// A cancel has no pointer: id -1 and zero coordinates, and every tracked
					// pointer is dropped.
					events.add(new PointerEvent(this, 4, -1, 0, 0, 0, 0));
					pointers.clear();
				}
				break;
			}
		} else {
			rv = super.onTouchEvent(event);
		}
		return rv;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Maps pointer id to its last rounded position; the shown code touches it only while holding
	 * the events lock.
	 */
	private SparseArray<PointerState> pointers = new SparseArray<PointerState>();

	public ShufflePuckView(Context context) {
		super(context);
	}

	ShuffleRenderer renderer = null;
}
