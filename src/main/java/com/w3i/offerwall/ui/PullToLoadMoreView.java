/*
 * Scrolls its content vertically by touch, with flings and spring-back, between scrollTop and
 * scrollBottom, and can add a LoadMoreView footer that is dragged past scrollBottom. On each move
 * checkPullToRefresh measures how far the scroll passes scrollBottom and movePullToRefresh updates
 * the footer; on release scrollAfterPullToRefresh either starts a load through the listener or
 * springs back. Flings and smooth scrolls share one Scroller that computeScroll advances each
 * frame, and the flinging flag tells it to bounce back when a fling ends outside the bounds.
 * Subclasses lay out the children.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.reflect.Field;

public abstract class PullToLoadMoreView extends ViewGroup {
	public static final int ID_LOAD_MORE = 2142;
	public static final int ID_LOAD_MORE_PROGRESS = 1122;
	public static final int ID_LOAD_MORE_ARROW = 231;
	public static final int ID_LOAD_MORE_VISIBLE_PART = 433;
	public static final int ID_LOAD_MORE_TEXT = 324;

	private int flingMaximumVelocity;
	private int flingMinimumVelocity;
	private float lastTouchY;
	protected LoadMoreView loadMore;
	protected View.OnClickListener loadMoreListener;
	private Scroller scroller;
	private int touchSlop;
	private VelocityTracker velocityTracker;
	private boolean scrolling = false;
	private boolean flinging = false;
	/**
	 * Scroll bounds in pixels; this class only reads them.
	 */
	protected int scrollTop = 0;
	protected int scrollBottom = 0;
	/**
	 * Set to true whenever the children or the footer change; this class never reads them itself.
	 */
	protected boolean remeasureChildren = true;
	protected boolean remeasureLoadMore = true;
	protected boolean checkScrollPosition = false;
	/**
	 * Pixels the scroll must pass scrollBottom before a release starts a load.
	 */
	protected int pullToRefreshTreshold = 200;

	public PullToLoadMoreView(Context context) {
		super(context);
		init();
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private PullToRefreshState checkPullToRefresh() {

		if (this.loadMore == null || this.loadMore.getVisibility() == GONE)
			return PullToRefreshState.NOT_PULLED;
		// Example: with scrollBottom 1000, a scroll of 1250 is a pull of 250 and, above the
		// default 200, means release-to-load; 1150 or exactly 1200 counts only as pulled.
		if (this.scrollBottom < this.getScrollY()) {
			int pullLength = this.getScrollY() - this.scrollBottom;
			if (pullLength > this.pullToRefreshTreshold)

				return PullToRefreshState.BOTTOM_RELEASE_TO_REFRESH;
			return PullToRefreshState.BOTTOM_PULLED;
		}

		return PullToRefreshState.NOT_PULLED;
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		flingMinimumVelocity = configuration
				.getScaledMinimumFlingVelocity();
		flingMaximumVelocity = configuration
				.getScaledMaximumFlingVelocity();
		scroller = new Scroller(getContext());
		setVerticalScrollBarEnabled(true);
		try {

			// Reads the platform's internal ScrollView attribute array by reflection so the
			// scrollbars take the theme's ScrollView styling.
			Field styleableField = Class.forName("com.android.internal.R$styleable")
					.getField("ScrollView");
			styleableField.setAccessible(true);

			int[] scrollViewAttrs = (int[]) styleableField.get(null);

			TypedArray attributes = getContext().getTheme()
					.obtainStyledAttributes(scrollViewAttrs);
			initializeScrollbars(attributes);
			attributes.recycle();
		} catch (Exception exception) {
			// ignored: scrollbars keep their default style
		}
	}

	private void movePullToRefresh(PullToRefreshState state) {
		if (loadMore == null)
			return;

		switch (state) {
		case BOTTOM_RELEASE_TO_REFRESH:
			loadMore.pulledBelowTreshold();
			break;
		default:
			loadMore.pullNotEnought();
			break;
		}
	}

	private void scrollAfterPullToRefresh(PullToRefreshState state) {
		switch (state) {
		case BOTTOM_RELEASE_TO_REFRESH:
			if (loadMore != null)
				loadMore.refreshing();
			// There is no break: the case falls into BOTTOM_PULLED, so after a load starts the
			// view also springs back to scrollBottom, and pullNotEnought then does nothing because
			// refreshing() has set the footer's flag.
			onPullToRefreshBottom();

		case BOTTOM_PULLED:
			scrollSmoothTo(scrollBottom, 500, false);
			if (loadMore != null)
				loadMore.pullNotEnought();
			break;

		default:
			// A tap or a release without a pull leaves a load under way as it is.
			if (loadMore != null)
				loadMore.pullNotEnought();
			break;
		}
	}

	public void addLoadMore(View.OnClickListener listener) {
		loadMoreListener = listener;

		// The first call creates and adds the footer; after removeLoadMore the same instance is
		// reset and added again; while it is shown, only the listener is replaced.
		if (loadMore == null) {
			remeasureChildren = true;
			loadMore = new LoadMoreView(this, getContext());
			this.addView(loadMore);
			loadMore.reset();
		} else if (loadMore.getVisibility() == View.GONE) {
			remeasureChildren = true;
			loadMore.reset();
			loadMore.setVisibility(View.VISIBLE);
			this.addView(loadMore);
		}
	}

	public void computeScroll() {
		if ((!scroller.computeScrollOffset()))
		{
			// A fling that has ended, or been aborted, outside the bounds springs back to the
			// nearer bound in 250 ms.
			if (flinging) {
				if (getScrollY() < scrollTop)
					scrollSmoothTo(scrollTop, 250, false);
				else if (getScrollY() > scrollBottom)
					scrollSmoothTo(scrollBottom, 250, false);

			}
			flinging = false;
			return;
		}
		int scrollY = getScrollY();
		int currPos = scroller.getCurrY();
		if (getChildCount() > 0) {
			boolean posOutOfRange = false;
			// Only flings are stopped at the bounds; aborting the scroller lets the next frame
			// take the spring-back branch, while smooth scrolls may end anywhere.
			if (flinging && (currPos < scrollTop || currPos > scrollBottom))
				posOutOfRange = true;

			if (posOutOfRange)
				scroller.abortAnimation();

			scrollTo(0, currPos);
		}

		if (scrollY != getScrollY())
			onScrollChanged(getScrollX(), getScrollY(), 0, scrollY);

		postInvalidate();

	}

	protected int computeVerticalScrollRange() {
		// Example: bounds 0 and 800 in a view 400 pixels tall give a range of 1200.
		return (scrollBottom - scrollTop) + getHeight();
	}

	public void fling(int velocity) {
		fling(velocity, true);
	}

	public void fling(int velocity, boolean doAwakeScrollBars) {
		if (this.getChildCount() > 0) {

			scroller.abortAnimation();
			// The Y limits are the int extremes, so the scroller itself never stops at the content
			// bounds; computeScroll enforces them.
			scroller.fling(this.getScrollX(), this.getScrollY(), 0, velocity, 0,
					0, Integer.MIN_VALUE, Integer.MAX_VALUE);

			if (doAwakeScrollBars)
				this.awakenScrollBars(scroller.getDuration());
			postInvalidate();
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		boolean intercept = true;
		int currAction = motionEvent.getAction();
		// Once a drag is under way, every further move is intercepted.
		if (currAction != MotionEvent.ACTION_MOVE || !scrolling) {
			float touchY = motionEvent.getY();
			switch (currAction) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = touchY;
				// A down touch is intercepted only while the scroller is still moving, so a tap
				// during a fling stops it instead of reaching a child.
				if (scroller.isFinished())
					intercept = false;
				scrolling = intercept;

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				scrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int distanceY = (int) Math.abs(touchY - lastTouchY);
				// Moves are taken from the children once the finger has travelled beyond the
				// system touch slop.
				if (distanceY > touchSlop)
					scrolling = intercept;
				break;
			default:
				break;
			}
			return scrolling;
		}
		return intercept;
	}

	public void onPullToRefreshBottom() {
		if (loadMoreListener != null) {
			loadMoreListener.onClick(loadMore);
		}
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean handled = false;

		// A down touch that starts on a screen edge is left unhandled.
		if (motionEvent.getAction() != MotionEvent.ACTION_DOWN
				|| motionEvent.getEdgeFlags() == 0) {

			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(motionEvent);

			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				flinging = false;

				this.awakenScrollBars();
				lastTouchY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_UP:
				PullToRefreshState state = this.checkPullToRefresh();
				velocityTracker.computeCurrentVelocity(1000,
						flingMaximumVelocity);

				int velocity = (int) velocityTracker.getYVelocity();

				// Only an unpulled release faster than the system minimum and strictly inside the
				// bounds flings; the velocity is negated because the scroll offset grows as the
				// finger moves up.
				if (state == PullToRefreshState.NOT_PULLED
						&& (Math.abs(velocity) > flingMinimumVelocity)
						&& getChildCount() > 0) {
					if (getScrollY() > scrollTop
							&& getScrollY() < scrollBottom) {
						flinging = true;
						this.fling(-velocity);
					}
				} else {
					scrollAfterPullToRefresh(state);
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY;
				float touchY = motionEvent.getY();
				// Example: a finger moving from 300 to 320 gives -20 and scrolls 20 pixels toward
				// the top.
				deltaY = (int) (lastTouchY - touchY);
				lastTouchY = touchY;
				if (deltaY < 0
						&& (getScrollY() + deltaY) <= scrollTop)
					scrollTo(0, scrollTop);
				else if ((loadMore == null || loadMore.getVisibility() == GONE)
						&& (getScrollY() + deltaY) >= scrollBottom) {
					scrollTo(0, scrollBottom);
				} else {
					scrollBy(0, deltaY);
					movePullToRefresh(checkPullToRefresh());
				}
				break;
			default:
				break;
			}
			handled = true;

		}
		return handled;
	}

	public void release() {
		if (this.loadMore != null) {
			loadMore.release();
			this.removeView(loadMore);
			loadMore = null;
		}
	}

	public void removeLoadMore() {
		if (this.loadMore != null) {
			remeasureChildren = true;
			this.removeView(loadMore);
			loadMoreListener = null;
			// Hidden rather than dropped, so addLoadMore can reuse it; release() discards it for
			// good.
			loadMore.setVisibility(View.GONE);
		}

	}

	public void scrollSmoothTo(int newVerticalCoordinate, int duration,
			boolean awakenScrollBars) {
		int scrollY = getScrollY();
		// Cleared so that computeScroll does not bounce back after this scroll ends.
		flinging = false;
		scroller.abortAnimation();
		scroller.startScroll(0, scrollY, 0, newVerticalCoordinate - scrollY,
				duration);
		if (awakenScrollBars)
			awakenScrollBars();
		postInvalidate();
	}
}
