/*
 * Implementations must handle the null case, because no banner view is passed when none could be
 * made.
 */
package com.w3i.offerwall.maap;

import android.view.View;

/**
 * Told when a non-incented banner request ends: the banner, or null when none could be made.
 */
public interface BannerCreated {
	void bannerCreated(View banner);
}
