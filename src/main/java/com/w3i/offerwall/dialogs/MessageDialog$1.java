/*
 * Click listener that dismisses its MessageDialog. MessageDialog sets it as the Ok button's
 * action.
 */
package com.w3i.offerwall.dialogs;

import android.view.View;

class MessageDialog$1
    implements View.OnClickListener
{

    final MessageDialog dialog;

    MessageDialog$1(MessageDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
