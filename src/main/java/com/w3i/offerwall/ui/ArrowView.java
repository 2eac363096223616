/*
 * Shows the pull-to-load-more arrow image and turns it between two orientations. pullState() and
 * releaseState() each start a 250 ms rotation only when the recorded state differs, then record
 * the new state, so repeated calls during one drag do not restart the animation. release() drops
 * the image.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.w3i.offerwall.manager.ImageService;

public class ArrowView extends View {
	final LoadMoreView loadMoreView;
	/**
	 * True while the arrow rests at 0 degrees; false once it has been turned to 180 degrees.
	 */
	boolean pullState;

	public ArrowView(LoadMoreView loadMoreView, Context context) {
		super(context);
		pullState = true;
		 this.loadMoreView = loadMoreView;
		init();
	}

	public ArrowView(LoadMoreView loadMoreView, Context context, AttributeSet attrs) {
		super(context, attrs);
		pullState = true;
		 this.loadMoreView = loadMoreView;
		init();
	}

	public ArrowView(LoadMoreView loadMoreView, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullState = true;
		 this.loadMoreView = loadMoreView;
		init();
	}

	private void init() {
		setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "arrow-down.png"));
		
		setWillNotDraw(false);
	}

	private void startTransitionAnimation(int fromDegrees, int toDegrees) {
		clearAnimation();
		// The pivot is the horizontal centre and 0.4375 of the height from the top.
		RotateAnimation rotation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.4375F);
		rotation.setRepeatCount(0);
		rotation.setDuration(250L);
		// Keeps the end angle after the animation stops, because the view's own rotation is never
		// changed.
		rotation.setFillAfter(true);
		setAnimation(rotation);
		rotation.start();
	}

	public void pullState() {
		if (!pullState) {
			startTransitionAnimation(180, 0);
			pullState = true;
		}
	}

	public void release() {
		setBackgroundDrawable(null);
	}

	public void releaseState() {
		if (pullState) {
			startTransitionAnimation(0, 180);
			pullState = false;
		}
	}
}
