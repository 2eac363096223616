/*
 * Shows one offer, handed over through the static transitOffer field: its image, its name and, for
 * an OfferFull, its full conversion message, plus a Proceed button. Proceed saves the click
 * through ServerRequestManager and finishes the screen once that request completes. Meanwhile
 * OfferClickManager's shared disabled flag blocks a second click. The proceeded flag decides what
 * onDestroy reports: a screen that closes without proceeding reports its action complete through
 * SDKResultManager, and one that proceeded leaves the report to the click's response.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.SDKResultManager;

/**
 * One offer in full: its image, name and conversion message, and a button that proceeds to the
 * offer by saving its click (the MAAP click for the non-incented featured offer).
 */
public class OfferDescriptionActivity extends Activity {

	/**
	 * View ids for the screen's parts, applied with setId below.
	 */
	public static final int ID_OFFER_IMAGE = 1060;
	public static final int ID_OFFER_NAME = 1061;
	public static final int ID_MESSAGE = 1062;
	public static final int ID_PROCEED = 1063;

	/** Set by ActivityManager just before the activity starts. */
	public static OfferBasic transitOffer = null;

	/**
	 * Read from transitOffer once in onCreate, so later assignments to the static field don't
	 * change the offer this screen shows or clicks.
	 */
	private OfferBasic offer;
	/**
	 * Taken from the "offerType" extra, or W3iSDKResult.TYPE_INVALID when the extra is absent; it
	 * chooses the request in proceed and is the type onDestroy reports.
	 */
	private Integer offerType;
	/**
	 * True once proceed has started a request; onDestroy then skips its own completion report.
	 */
	private boolean proceeded = false;
	private CustomImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKResultManager.setOfferDescriptionOpen(true);
		offer = transitOffer;
		offerType = getIntent().getIntExtra("offerType", W3iSDKResult.TYPE_INVALID);
		ThemeManager theme = ThemeManager.getInstance();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(theme.getColor(ThemeManager.BACKGROUND_COLOR));
		root.addView(OfferwallActivity.createTopBar(this, "Offer"));

		LinearLayout offerRow = new LinearLayout(this);
		offerRow.setGravity(Gravity.CENTER_VERTICAL);
		offerRow.setPadding(15, 15, 15, 15);
		image = new CustomImageView(this);
		image.setId(ID_OFFER_IMAGE);
		image.setImageFromInternet(offer.getImageUrl());
		offerRow.addView(image, new LinearLayout.LayoutParams(100, 100));
		TextView name = new TextView(this);
		name.setId(ID_OFFER_NAME);
		name.setText(offer.getDisplayName());
		name.setTextSize(18F);
		name.setTextColor(theme.getColor(ThemeManager.OFFER_NAME_COLOR));
		name.setPadding(15, 0, 0, 0);
		offerRow.addView(name);
		root.addView(offerRow);

		ScrollView scroller = new ScrollView(this);
		TextView message = new TextView(this);
		message.setId(ID_MESSAGE);
		message.setPadding(15, 0, 15, 15);
		message.setTextColor(theme.getColor(ThemeManager.SHORT_DESCRIPTION_COLOR));
		// Only an OfferFull carries a conversion message; for any other offer the message view
		// stays empty.
		if (offer instanceof OfferFull) {
			message.setText(((OfferFull) offer).getFullConversionActionMessage());
		}
		scroller.addView(message);
		root.addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));

		Button proceed = OfferwallActivity.createButton(this, "Proceed");
		proceed.setId(ID_PROCEED);
		proceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				proceed();
			}
		});
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.setMargins(0, 15, 0, 15);
		root.addView(proceed, buttonParams);
		setContentView(root);
	}

	/**
	 * Saves the click; the click's own response reports the result. The screen closes when the
	 * request has completed.
	 */
	final void proceed() {
		// The disabled flag is shared with the offer wall's rows, so a tap here while any click
		// request is in flight is ignored.
		if (OfferClickManager.isClickDisabled()) {
			return;
		}
		OfferClickManager.disableClick();
		// Set before the request so that the finish on completion, which destroys the activity,
		// doesn't also send onDestroy's completion report.
		proceeded = true;
		OnTaskCompletedListener done = new OnTaskCompletedListener() {
			public void onTaskCompleted(String response) {
				// Re-enabled before finishing so clicks work again on the screen underneath.
				OfferClickManager.enableClick();
				finish();
			}
		};
		// For the non-incented featured alert, the click is saved against MAAPManager's featured
		// offer, not this screen's offer. Every other type first selects this offer's default
		// currency and then saves this offer's click.
		if (W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT.equals(offerType)) {
			ServerRequestManager.getInstance().maapSaveOfferClick(this, MAAPManager.getFeaturedOffer(), offerType, done);
		} else {
			offer.selectDefaultCurrency();
			ServerRequestManager.getInstance().saveOfferClick(this, offer, offerType, done);
		}
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setOfferDescriptionOpen(false);
		// isFinishing separates a real close from a destroy for a configuration change; only a
		// real close without Proceed reports. Example: back pressed gives finishing true and
		// proceeded false, so the report is sent.
		if (isFinishing() && !proceeded) {
			SDKResultManager.actionCompleteStandardDelay(offerType, true);
		}
		image.release();
		super.onDestroy();
	}
}
