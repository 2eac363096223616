/*
 * Builds the visible row of the load-more footer: a 40 by 40 progress bar, hidden at first, beside
 * a black label that starts with the LoadMoreView's pull message, both centred. The fields have
 * package access so other code in the package can swap the label text and show the bar.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The part of the load-more footer that shows while pulling: a progress spinner (visible only
 * while loading) beside the label.
 */
public class VisiblePart extends LinearLayout {

	TextView loadMoreLabel;
	View progress;

	public VisiblePart(LoadMoreView loadMoreView, Context context) {
		super(context);
		setGravity(Gravity.CENTER);

		progress = new ProgressBar(context);
		progress.setId(PullToLoadMoreView.ID_LOAD_MORE_PROGRESS);
		// GONE rather than INVISIBLE, so the hidden bar takes no space and the label stays centred
		// alone.
		progress.setVisibility(View.GONE);
		addView(progress, new LinearLayout.LayoutParams(40, 40));

		loadMoreLabel = new TextView(context);
		loadMoreLabel.setId(PullToLoadMoreView.ID_LOAD_MORE_TEXT);
		loadMoreLabel.setTextColor(Color.BLACK);
		loadMoreLabel.setPadding(10, 0, 0, 0);
		loadMoreLabel.setText(loadMoreView.pullMessage);
		addView(loadMoreLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
