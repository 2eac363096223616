/*
 * Posted by CTADialogBody.showProgress, so the progress panel is shown or hidden on the view's UI
 * thread.
 */
package com.w3i.offerwall.dialogs.custom;

import android.view.View;

class CTADialogBody$2
    implements Runnable
{

    final CTADialogBody body;
    final View.OnClickListener listener;
    final boolean show;

    CTADialogBody$2(CTADialogBody body, boolean show, View.OnClickListener listener)
    {
        super();
        this.body = body;
        this.show = show;
        this.listener = listener;
    }

    public void run()
    {
        if (show)
        {
            // The panel is built on the first show only, so a later listener is ignored.
            if (body.progressLayout == null)
                body.createProgress(listener);
            body.startProgress();
        } else
        if (body.progressLayout != null)
            body.stopProgress();
    }
}
