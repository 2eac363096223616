/*
 * Converts density-independent sizes to pixels.
 */
package com.w3i.offerwall.manager;

import android.content.Context;

public class DensityManager {

	/**
	 * Converts density-independent pixels to pixels on this screen, rounded.
	 */
	public static int getDIP(Context context, int dip) {
		// Adding 0.5 before the cast rounds. For example, 10 dip at density 1.33 gives 13.3 + 0.5
		// = 13.8, cast to 13.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
