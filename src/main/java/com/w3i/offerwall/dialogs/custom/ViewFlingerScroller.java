/*
 * Draws a horizontal row of equal square views and colours one index as selected. addItem and
 * removeItem change the row and then call setSelected again, so the colours match the stored index
 * after either call.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots under the CTA carousel: one dot per offer, the current one highlighted.
 */
public class ViewFlingerScroller extends LinearLayout {

	private static final int DOT_SIZE = 10;
	private static final int COLOR_SELECTED = 0xFF1E5AA0;
	private static final int COLOR_NORMAL = 0xFFB4BEC8;

	/**
	 * Index of the highlighted dot. setSelected does not bound it, so an index past the last dot
	 * highlights none.
	 */
	private int selected = 0;

	public ViewFlingerScroller(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void addItem() {
		View dot = new View(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DOT_SIZE, DOT_SIZE);
		params.setMargins(4, 0, 4, 0);
		addView(dot, params);
		setSelected(selected);
	}

	public void removeItem(int index) {
		if (index >= 0 && index < getChildCount()) {
			removeViewAt(index);
		}
		// Keeps the selection in range after a removal. With 3 dots and selected 2, removing one
		// gives min(2, 1) = 1, and an empty row gives 0.
		setSelected(Math.min(selected, Math.max(0, getChildCount() - 1)));
	}

	public void setSelected(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
