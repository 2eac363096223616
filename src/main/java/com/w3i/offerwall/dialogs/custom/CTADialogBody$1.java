package com.w3i.offerwall.dialogs.custom;

import android.view.View;

import com.egoclean.android.widget.flinger.OnScreenChangeListener;

/**
 * Screen-change listener that keeps the scroller indicator in step with the flinger.
 */
class CTADialogBody$1
    implements OnScreenChangeListener
{

    final CTADialogBody body;

    CTADialogBody$1(CTADialogBody body)
    {
        super();
        this.body = body;
    }

    public void onScreenChanged(View view, int screen)
    {
    }

    public void onScreenChanging(View view, int screen)
    {
        // Moves the indicator as soon as a change begins, to the incoming screen's offer.
        body.scroller.setSelected(body.scrollerIndex(screen));
    }
}
