/*
 * The message dialog for the SDK's DialogManager. It reuses the superclass's scrolling text and
 * single button and recolours the text for the light body. The message, button text and button
 * action are each set separately, and whether the user confirmed is a flag that callers set and
 * read.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w3i.offerwall.dialogs.CustomDialogLayout;
import com.w3i.offerwall.ui.ThemeManager;

/**
 * The message dialog DialogManager builds: the scrolling text and single button of
 * dialogs.MessageDialog, with the text, button and close actions set one at a time, and a record
 * of whether the user confirmed.
 */
public class MessageDialog extends com.w3i.offerwall.dialogs.MessageDialog {

	private boolean userClickedOk = false;

	public MessageDialog(Context context) {
		super(context, null, null);
		// The message is built with the caller's theme; on the light body it takes the theme manager's text colour.
		ViewGroup scroller = (ViewGroup) ((ViewGroup) layout.findViewById(CustomDialogLayout.ID_BODY)).getChildAt(0);
		((TextView) scroller.getChildAt(0)).setTextColor(ThemeManager.getInstance().getColor(ThemeManager.SHORT_DESCRIPTION_COLOR));
	}

	public void setMessage(String message) {
		setText(message);
	}

	public void setButtonText(String text) {
		// The button is created on first use by the layout if the superclass did not already make
		// it.
		getPositiveButton().setText(text);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		getPositiveButton().setOnClickListener(listener);
	}

	public boolean didUserClickOk() {
		return userClickedOk;
	}

	/**
	 * Only stored here; callers set it from the button listener and read it through
	 * didUserClickOk.
	 */
	public void setUserClickedOk(boolean userClickedOk) {
		this.userClickedOk = userClickedOk;
	}
}
