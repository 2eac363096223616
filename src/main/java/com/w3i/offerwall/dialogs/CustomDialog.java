/*
 * The base class of the SDK's dialogs. Its constructor builds a CustomDialogLayout and installs it
 * as the content; setTitle, setBody and the button setters then write into that layout's views.
 * The close image dismisses the dialog by default, which routes through any dismiss override in a
 * subclass.
 */
package com.w3i.offerwall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Base of the SDK dialogs: a window without the platform title whose content is a
 * CustomDialogLayout (header bar with title and close image, a body, a positive button).
 * The constructor only builds the frame; subclasses add their controls afterwards.
 */
public class CustomDialog extends Dialog {

	protected final CustomDialogLayout layout;

	public CustomDialog(Context context) {
		// A light dialog theme; the layout paints its own background over it.
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout's StatusBar sets close and title during this constructor, so both are ready
		// for the lines below.
		layout = new CustomDialogLayout(context);
		// The close image dismisses the dialog until a caller sets its own action.
		layout.close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Calls this object's dismiss, so a subclass override such as
				// FeaturedOfferDialog's also runs when the header is closed.
				dismiss();
			}
		});
		setContentView(layout);
	}

	@Override
	public void setTitle(CharSequence title) {
		layout.title.setText(title);
	}

	public void setBody(View body) {
		layout.setBody(body);
	}

	public void setPositiveButtonText(String text, View.OnClickListener listener) {
		// The first call creates the button in the layout's button row.
		Button button = layout.getPositiveButton();
		button.setText(text);
		button.setOnClickListener(listener);
	}

	protected Button getPositiveButton() {
		return layout.getPositiveButton();
	}

	/**
	 * Replaces the action of the header's close image.
	 */
	public void setOnCloseListener(View.OnClickListener listener) {
		layout.close.setOnClickListener(listener);
	}

	/**
	 * Shows the icon in the header, left of the title.
	 */
	public void setDialogIcon(Drawable icon) {
		if (icon != null) {
			// Compound drawables are drawn only with bounds, so the icon is scaled to 48x48 pixels
			// whatever its own size.
			icon.setBounds(0, 0, 48, 48);
		}
		// A null icon clears any icon set before.
		layout.title.setCompoundDrawables(icon, null, null, null);
		layout.title.setCompoundDrawablePadding(10);
	}

	public boolean isVisible() {
		return isShowing();
	}
}
