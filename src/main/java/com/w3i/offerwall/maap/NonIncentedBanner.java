/*
 * Turns the MAAPWebView into a fixed-id banner that starts hidden and shows or hides through
 * setLoaded. Before destroying the web view, destroy detaches it from whichever ViewGroup holds
 * it.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * The non-incented banner. It stays hidden until setLoaded(true); destroy() takes it out of its
 * parent.
 */
public class NonIncentedBanner extends MAAPWebView {

	/** W3iPublisher looks the banner up by this id so that it is added only once. */
	public static final int ID_BANNER = 324243;

	/**
	 * Fallback for destroy, used only when the view has no ViewGroup parent of its own.
	 */
	private ViewGroup parent = null;

	public NonIncentedBanner(Context context) {
		super(context, W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		setId(ID_BANNER);
		setVisibility(GONE);
	}

	public void setLoaded(boolean loaded) {
		setVisibility(loaded ? VISIBLE : GONE);
	}

	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public void destroy() {
		ViewParent current = getParent();
		// The current parent is tried first, so a banner moved to another container is still
		// removed from where it actually is.
		if (current instanceof ViewGroup) {
			((ViewGroup) current).removeView(this);
		} else if (parent != null) {
			parent.removeView(this);
		}
		parent = null;
		super.destroy();
	}
}
