/*
 * Manages a single featured-offer banner held in static fields shared by the whole process.
 * createBanner must run first. setBannerOffer, setBannerLayoutParams and setBannerVisibility act
 * only while a banner exists and otherwise do nothing. The banner stays hidden until
 * setBannerVisibility shows it. A tap selects the offer, picks its default currency and sends an
 * offer click with the incented-banner type.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.ThemeManager;

/**
 * The incented featured-offer banner. createBanner adds a hidden container to the parent,
 * setBannerOffer fills it with the offer's image and name, and a tap records the offer click.
 * release() takes the container out of its parent again.
 */
public class BannerManager {
	/**
	 * Converted to pixels through DensityManager. For example, at density 1.5 this gives 50 * 1.5
	 * + 0.5 = 75.5, truncated to 75 pixels.
	 */
	private static final int IMAGE_SIZE_DIP = 50;

	/**
	 * Static, so there is at most one banner at a time and createBanner replaces any earlier one.
	 */
	private static LinearLayout banner = null;
	private static CustomImageView bannerImage = null;

	/**
	 * Any earlier banner is released first. A negative index appends the banner; null params give
	 * the parent's default params.
	 */
	public static void createBanner(ViewGroup parent, ViewGroup.LayoutParams params, int index) {
		release();
		Context context = parent.getContext();
		banner = new LinearLayout(context);
		banner.setOrientation(LinearLayout.HORIZONTAL);
		banner.setGravity(Gravity.CENTER_VERTICAL);
		banner.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeManager.BACKGROUND_COLOR));
		banner.setVisibility(View.GONE);
		if (params != null) {
			// Any negative index becomes -1, which addView treats as the end. For example, index
			// -5 appends the banner after the last child.
			parent.addView(banner, index < 0 ? -1 : index, params);
		} else {
			parent.addView(banner, index < 0 ? -1 : index);
		}
	}

	/**
	 * Does nothing after release().
	 */
	public static void release() {
		if (banner != null) {
			if (bannerImage != null) {
				bannerImage.release();
			}
			// The parent is read at release time, so the banner is removed from wherever it
			// currently sits.
			ViewGroup parent = (ViewGroup) banner.getParent();
			if (parent != null) {
				parent.removeView(banner);
			}
		}
		banner = null;
		bannerImage = null;
	}

	public static void setBannerLayoutParams(ViewGroup.LayoutParams params) {
		if (banner != null) {
			banner.setLayoutParams(params);
		}
	}

	/**
	 * Shows the offer in the banner made by createBanner; without one it does nothing.
	 */
	public static void setBannerOffer(final OfferFull offer) {
		if (banner == null) {
			return;
		}
		Context context = banner.getContext();
		// Clears the previous offer's views, so repeated calls do not stack several images and
		// names.
		banner.removeAllViews();

		int imageSize = DensityManager.getDIP(context, IMAGE_SIZE_DIP);
		bannerImage = new CustomImageView(context);
		banner.addView(bannerImage, new LinearLayout.LayoutParams(imageSize, imageSize));
		// With no image URL, the image view stays empty but keeps its square space.
		if (offer.getImageUrl() != null) {
			bannerImage.setImageFromInternet(offer.getImageUrl());
		}

		TextView name = new TextView(context);
		name.setText(offer.getDisplayName());
		name.setTextColor(ThemeManager.getInstance().getColor(ThemeManager.OFFER_NAME_COLOR));
		// Zero width with weight 1 lets the name take all the width left beside the image.
		banner.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The offer becomes the selected one and gets its default currency before the
				// click request is sent.
				OfferManager.getInstance().setSelectedOffer(offer);
				offer.selectDefaultCurrency();
				ServerRequestManager.getInstance().saveOfferClick(view.getContext(), offer, W3iSDKResult.TYPE_INCENTED_BANNER);
			}
		});
	}

	public static void setBannerVisibility(int visibility) {
		if (banner != null) {
			banner.setVisibility(visibility);
		}
	}
}
