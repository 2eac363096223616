/*
 * One card in the call-to-action carousel: a 100x100 image, the offer name and a "Get it" button.
 * A click sends a CTA offer click through ServerRequestManager and, on the first non-null answer,
 * opens the redirect through ActivityManager with the card's offerType. release detaches the
 * listener and releases the image view.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.ui.ThemeManager;

/**
 * One card of the CTA carousel: the offer's image and name and a button that saves its click and follows the
 * redirect the server returns.
 */
public class OfferLayout extends LinearLayout {

	private final CTAOffer ctaOffer;
	private Button button;
	private CustomImageView image;

	/**
	 * offerType is passed unchanged to moveToMarket when the redirect is followed.
	 */
	public OfferLayout(final Context context, final CTAOffer ctaOffer, final Integer offerType) {
		super(context);
		this.ctaOffer = ctaOffer;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(15, 25, 15, 25);

		image = new CustomImageView(context);
		image.setImageFromInternet(ctaOffer.getImageUrl());
		addView(image, new LinearLayout.LayoutParams(100, 100));

		TextView name = new TextView(context);
		name.setText(ctaOffer.getDisplayName());
		name.setTextSize(18F);
		name.setTextColor(ThemeManager.getInstance().getColor(ThemeManager.OFFER_NAME_COLOR));
		addView(name);

		button = new Button(context);
		button.setText("Get it");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ServerRequestManager.getInstance().ctaOfferClick(ctaOffer, new OnTaskCompletedListener() {
					// Per click, since a new listener is created on each press, so a later click
					// sends and follows again.
					private boolean followed = false;

					// Only the first answer is the redirect URL; the raw response may follow.
					public void onTaskCompleted(String redirectUrl) {
						// Only the first call is acted on; any later call is ignored even if it
						// carries a URL. A null first answer also sets followed, so nothing opens.
						if (!followed && redirectUrl != null) {
							new ActivityManager().moveToMarket(context, redirectUrl, offerType);
						}
						followed = true;
					}
				});
			}
		});
		addView(button);
	}

	public CTAOffer getCTAOffer() {
		return ctaOffer;
	}

	public void release() {
		// Drops the listener, which holds the context and the offer, so a tap after release sends
		// nothing.
		button.setOnClickListener(null);
		image.release();
	}
}
