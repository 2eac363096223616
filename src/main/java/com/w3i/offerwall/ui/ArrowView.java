package com.w3i.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.w3i.offerwall.manager.ImageService;

/**
 * Arrow that points one way for "pull" (0°) and is rotated 180° for "release".
 */
public class ArrowView extends View {
	final LoadMoreView loadMoreView;
	boolean pullState;

	public ArrowView(LoadMoreView loadmoreview, Context context) {
		super(context);
		pullState = true;
		 loadMoreView = loadmoreview;
		init();
	}

	public ArrowView(LoadMoreView loadmoreview, Context context, AttributeSet attributeset) {
		super(context, attributeset);
		pullState = true;
		 loadMoreView = loadmoreview;
		init();
	}

	public ArrowView(LoadMoreView loadmoreview, Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		pullState = true;
		 loadMoreView = loadmoreview;
		init();
	}

	private void init() {
		setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "arrow-down.png"));
		
		setWillNotDraw(false);
	}

	private void startTransitionAnimation(int i, int j) {
		clearAnimation();
		// Rotates about the horizontal centre and 43.75% of the height; fill-after keeps the final
		// angle once the 250 ms animation ends.
		RotateAnimation rotateanimation = new RotateAnimation(i, j, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.4375F);
		rotateanimation.setRepeatCount(0);
		rotateanimation.setDuration(250L);
		rotateanimation.setFillAfter(true);
		setAnimation(rotateanimation);
		rotateanimation.start();
	}

	public void pullState() {
		// The guard keeps repeated move events from restarting the animation.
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
