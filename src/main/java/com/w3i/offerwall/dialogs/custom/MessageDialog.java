package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;

/**
 * The message dialog DialogManager builds: the scrolling text and single button of
 * dialogs.MessageDialog, with the text, button and close actions set one at a time, and a record
 * of whether the user confirmed.
 */
public class MessageDialog extends com.w3i.offerwall.dialogs.MessageDialog {

	private boolean userClickedOk = false;

	public MessageDialog(Context context) {
		super(context, null, null);
	}

	public void setMessage(String message) {
		setText(message);
	}

	public void setButtonText(String text) {
		getPositiveButton().setText(text);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		getPositiveButton().setOnClickListener(listener);
	}

	public boolean didUserClickOk() {
		return userClickedOk;
	}

	public void setUserClickedOk(boolean userClickedOk) {
		this.userClickedOk = userClickedOk;
	}
}
