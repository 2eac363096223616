/*
 * The content view of every CustomDialog, built in code: the header, a padded body container and a
 * horizontally centred button row. The header's builder reads context and fills close and title,
 * which is why those fields are package-visible and not final.
 */
package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.ui.ThemeManager;

/**
 * Content of a CustomDialog, top to bottom: the header bar (CustomDialogLayout$StatusBar), the
 * body container and the button row.
 */
public class CustomDialogLayout extends LinearLayout {

	/**
	 * Fixed view ids, so that subclasses such as the custom MessageDialog can find the body with
	 * findViewById.
	 */
	public static final int ID_BODY = 1003;
	public static final int ID_POSITIVE_BUTTON = 1004;

	/** Read by CustomDialogLayout$StatusBar, so it is set before the bar is built. */
	Context context;
	/** Filled by CustomDialogLayout$StatusBar. */
	ImageView close;
	TextView title;

	private final RelativeLayout body;
	private final LinearLayout buttons;
	private Button positiveButton = null;

	public CustomDialogLayout(Context context) {
		super(context);
		// Must be set before the StatusBar is built on the line below.
		this.context = context;
		setOrientation(VERTICAL);
		setBackgroundColor(ThemeManager.getInstance().getColor(ThemeManager.BACKGROUND_COLOR));

		addView(new CustomDialogLayout$StatusBar(this));
		// title is non-null only because the StatusBar constructor just filled it; moved above
		// that line, this would throw NullPointerException.
		title.setTextColor(ThemeManager.getInstance().getColor(ThemeManager.TITLE_COLOR));

		body = new RelativeLayout(context);
		body.setId(ID_BODY);
		// Padding is in raw pixels, not density-independent units.
		body.setPadding(15, 15, 15, 15);
		addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER_HORIZONTAL);
		buttons.setPadding(15, 0, 15, 15);
		addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	void setBody(View view) {
		// Replaces any earlier body, so the container always holds exactly one view.
		body.removeAllViews();
		body.addView(view);
	}

	/**
	 * The button is created on first use, so dialogs without one show no button row content.
	 */
	Button getPositiveButton() {
		if (positiveButton == null) {
			positiveButton = new Button(context);
			positiveButton.setId(ID_POSITIVE_BUTTON);
			buttons.addView(positiveButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return positiveButton;
	}
}
