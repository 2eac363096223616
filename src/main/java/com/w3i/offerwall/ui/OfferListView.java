/*
 * Lays out the rows as a vertical stack at full width, each at its natural height, and places the
 * load-more footer after the last row while it is attached. The layout pass also sets the scroll
 * range that the PullToLoadMoreView base scrolls within.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.view.View;

/**
 * The offer wall's list: rows stacked top to bottom, and the load-more footer (when added) after
 * the last row, reached by pulling up past the bottom.
 */
public class OfferListView extends PullToLoadMoreView {

	public OfferListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// An UNSPECIFIED height lets each row and the footer take their natural height, however
		// tall the stack grows.
		int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
		// Both flags are cleared because every child, footer included, has just been measured.
		remeasureChildren = false;
		remeasureLoadMore = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int y = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != loadMore) {
				child.layout(0, y, width, y + child.getMeasuredHeight());
				y += child.getMeasuredHeight();
			}
		}
		scrollTop = 0;
		// Example: rows totalling 900 px in a 600 px view give 300; rows shorter than the view
		// give 0, never a negative value.
		scrollBottom = Math.max(0, y - (bottom - top));
		// The footer is placed after the scroll range is fixed, so it lies below scrollBottom and
		// shows only when pulled past the end.
		if (loadMore != null && loadMore.getParent() == this) {
			loadMore.layout(0, y, width, y + loadMore.getMeasuredHeight());
		}
	}

	/** The rows shown so far, without the footer. */
	int getRowCount() {
		// The footer counts as a child only while it is attached here. Example: 20 rows plus the
		// footer make 21 children and a count of 20.
		return (loadMore != null && loadMore.getParent() == this) ? getChildCount() - 1 : getChildCount();
	}
}
