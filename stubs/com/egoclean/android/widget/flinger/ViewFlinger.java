// Stand-in for an outside horizontal pager widget (no registry serves it): its children sit side by
// side, one screen wide each, and one is shown at a time. Called members only: going to a screen,
// locking and unlocking flinging, the current screen, and screen-change callbacks.
package com.egoclean.android.widget.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewFlinger extends ViewGroup {

	private int currentScreen = 0;
	private boolean locked = false;
	private OnScreenChangeListener listener = null;
	private float downX;

	public ViewFlinger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Goes to screen n; an index outside the children is moved to the nearest one. */
	public void setCurrentScreen(int screen) {
		int target = Math.max(0, Math.min(screen, getChildCount() - 1));
		View view = getChildAt(target);
		if (listener != null) {
			listener.onScreenChanging(view, target);
		}
		currentScreen = target;
		scrollTo(target * getWidth(), 0);
		if (listener != null) {
			listener.onScreenChanged(view, target);
		}
	}

	/** Locks flinging: touches no longer change the screen. */
	public void lock() {
		locked = true;
	}

	/** Unlocks flinging. */
	public void unlock() {
		locked = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getSuggestedMinimumHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return !locked && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !locked) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4) {
				setCurrentScreen(currentScreen + (dx < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
