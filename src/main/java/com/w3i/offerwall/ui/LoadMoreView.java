/*
 * Builds the footer shown below the scrolled content: a label row on top and a shaded strip
 * holding the arrow beneath it. The owning PullToLoadMoreView calls pullNotEnought,
 * pulledBelowTreshold, refreshing and reset as the drag moves, and each call updates the label,
 * the progress indicator and the arrow, then marks the owner for remeasuring. The refreshing flag
 * locks the footer in its loading look: the first two calls and a second refreshing() do nothing
 * until reset() clears it.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.ImageService;

public class LoadMoreView extends LinearLayout {
	
	
	ArrowView arrow;
	LinearLayout arrowContainer;
	VisiblePart visiblePart;
	final PullToLoadMoreView pullToLoadMoreView;
	boolean refreshing = false;
	
	
	private String releaseMessage = "Release to load more offers";
	String pullMessage = "Pull up to load more offers";
	private String loadingMessage = "Loading ...";
	

	public LoadMoreView(PullToLoadMoreView pullToLoadMoreView, Context context) {
		super(context);
		// Stored before init(), which reads the owner's threshold and sets its remeasure flag.
		this.pullToLoadMoreView = pullToLoadMoreView;
		init();
	}

	public LoadMoreView(PullToLoadMoreView pullToLoadMoreView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullToLoadMoreView = pullToLoadMoreView;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		visiblePart = new VisiblePart(this, getContext());
		arrow = new ArrowView(this, getContext());

		arrow.setId(PullToLoadMoreView.ID_LOAD_MORE_ARROW);
		visiblePart.setId(PullToLoadMoreView.ID_LOAD_MORE_VISIBLE_PART);

		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Label row height in dp: 38 on normal screens, 48 on every other size; small screens get
		// their own background, all other sizes the medium one.
		int visiblePartDip = 48;	
		if(DeviceScreenSize.getDeviceScreenSize()== DeviceScreenSize.SCREEN_SIZE.SMALL)
		{
			setBackgroundDrawable(new ImageService().getNinePatchDrawableImage(getContext(), "pull_to_load_more_visible_small.9.png"));
		}
		else
		{
			setBackgroundDrawable(new ImageService().getNinePatchDrawableImage(getContext(), "pull_to_load_more_visible_medium.9.png"));
			
			if(DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.NORMAL)
			{
				visiblePartDip = 38;
			}
		}
		
		int visiblePartHeight = DensityManager.getDIP(getContext(), visiblePartDip);
		
		
		LinearLayout.LayoutParams visiblePartParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		visiblePart.setLayoutParams(visiblePartParams);
		visiblePart.setMinimumHeight(visiblePartHeight);
		
		
		// Arrow side in dp, capped at 75: the default threshold of 200 gives 75, while a threshold
		// of 60 would give 60.
		int arrowHeightDP = Math.min(75, pullToLoadMoreView.pullToRefreshTreshold);
		int arrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowHeightDP, getContext().getResources()
				.getDisplayMetrics());
		
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams( arrowHeight, arrowHeight);
		arrow.setLayoutParams(arrowParams);
		arrowContainer = new LinearLayout(getContext());
		arrowContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		arrowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Saturation 0.01 and value 0.94 give a pale, almost neutral gray.
		float hsvBackground[] = { 180, 0.01f, 0.94f };
		
		arrowContainer.setBackgroundColor(Color.HSVToColor(0xFF, hsvBackground));


		arrowContainer.addView(arrow);
		
		addView(visiblePart);
		addView(arrowContainer);
		
		pullToLoadMoreView.remeasureLoadMore = true;
	}

	public void pullNotEnought() {
		if (!refreshing) {
			pullToLoadMoreView.remeasureLoadMore = true;
			visiblePart.loadMoreLabel.setText(pullMessage);
			arrow.pullState();
		}
	}

	public void pulledBelowTreshold() {
		if (!refreshing) {
			pullToLoadMoreView.remeasureLoadMore = true;
			visiblePart.loadMoreLabel.setText(releaseMessage);
			arrow.releaseState();
		}
	}

	public void refreshing() {
		if (!refreshing) {
			pullToLoadMoreView.remeasureLoadMore = true;
			visiblePart.loadMoreLabel.setText(loadingMessage);
			visiblePart.progress.setVisibility(View.VISIBLE);
			arrow.releaseState();
			refreshing = true;
		}
	}

	/**
	 * Frees the arrow image first, then detaches both children.
	 */
	public void release() {
		arrow.release();
		removeAllViews();
	}

	/**
	 * Unlike the other state calls this runs even while refreshing, since it is what clears the
	 * flag, hides the progress indicator and turns the arrow back.
	 */
	public void reset() {
		pullToLoadMoreView.remeasureLoadMore = true;
		refreshing = false;
		visiblePart.loadMoreLabel.setText(pullMessage);
		visiblePart.progress.setVisibility(View.GONE);

		arrow.pullState();
	}
}
