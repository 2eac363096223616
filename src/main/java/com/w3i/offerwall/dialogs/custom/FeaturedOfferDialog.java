/*
 * A CustomDialog that shows one featured offer: a 100x100 image beside the offer's name, a
 * description text below, and a "Get it" button with no action until a listener is set. Callers
 * fill it through setOffer and setOfferDescription, and they record and read the user's choice
 * through the userProceeded flag. dismiss releases the image view before closing.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.dialogs.CustomDialog;
import com.w3i.offerwall.ui.ThemeManager;

/**
 * One featured offer: its image and name, the server's description, and one button.
 */
public class FeaturedOfferDialog extends CustomDialog {

	public static final int ID_OFFER_IMAGE = 1010;
	public static final int ID_OFFER_NAME = 1011;
	public static final int ID_OFFER_DESCRIPTION = 1012;

	private final CustomImageView image;
	private final TextView name;
	private final TextView description;
	/**
	 * Only stored here; callers set it, typically from the button listener, and read it back after
	 * the dialog closes.
	 */
	private boolean userProceeded = false;

	public FeaturedOfferDialog(Context context) {
		super(context);
		ThemeManager theme = ThemeManager.getInstance();

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout offerRow = new LinearLayout(context);
		offerRow.setGravity(Gravity.CENTER_VERTICAL);
		image = new CustomImageView(context);
		image.setId(ID_OFFER_IMAGE);
		// The image size is in raw pixels.
		offerRow.addView(image, new LinearLayout.LayoutParams(100, 100));
		name = new TextView(context);
		name.setId(ID_OFFER_NAME);
		name.setTextSize(18F);
		name.setTextColor(theme.getColor(ThemeManager.OFFER_NAME_COLOR));
		name.setPadding(15, 0, 0, 0);
		offerRow.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content.addView(offerRow);

		description = new TextView(context);
		description.setId(ID_OFFER_DESCRIPTION);
		description.setTextColor(theme.getColor(ThemeManager.SHORT_DESCRIPTION_COLOR));
		description.setPadding(0, 15, 0, 0);
		content.addView(description);

		setBody(content);
		// With a null listener the button does nothing until setOnButtonClickListener replaces it.
		setPositiveButtonText("Get it", null);
	}

	public void setOffer(OfferFull offer) {
		// Leaves the description alone; it comes separately through setOfferDescription.
		name.setText(offer.getDisplayName());
		image.setImageFromInternet(offer.getImageUrl());
	}

	public void setOfferDescription(String text) {
		description.setText(text);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		getPositiveButton().setOnClickListener(listener);
	}

	public boolean userDidProceed() {
		return userProceeded;
	}

	public void setUserProceeded(boolean userProceeded) {
		this.userProceeded = userProceeded;
	}

	@Override
	public void dismiss() {
		// Runs on every close path, including the header's close image, whose default action calls
		// this dismiss.
		image.release();
		super.dismiss();
	}
}
