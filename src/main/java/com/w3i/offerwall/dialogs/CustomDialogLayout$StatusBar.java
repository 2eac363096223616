/*
 * Builds the header bar of a CustomDialogLayout: a horizontal LinearLayout with a title TextView
 * on the left and a close ImageView on the right. The constructor runs styleBar, createTitle and
 * createClose in that order, and that order sets the title ahead of the button. Both child views
 * are stored in the outer layout's title and close fields, so the layout can set the text and
 * attach a click handler.
 */
package com.w3i.offerwall.dialogs;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.manager.ImageService;

public class CustomDialogLayout$StatusBar extends LinearLayout
{

    final CustomDialogLayout layout;

    CustomDialogLayout$StatusBar(CustomDialogLayout layout)
    {
        super(layout.context);
        this.layout = layout;
        styleBar();
        createTitle();
        createClose();
    }

    private void createClose()
    {
        layout.close = new ImageView(layout.context);
        // The close button is 32 by 32 pixels with weight 1. Against the bar's weight sum of 10,
        // the title gets 9 tenths and the button 1 tenth.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(32, 32, 1.0F);
        layout.close.setImageDrawable((new ImageService()).getDrawableImage(layout.context, "close_button.png"));
        layout.close.setLayoutParams(closeParams);
        layout.close.setId(1002);
        addView(layout.close);
    }

    private void createTitle()
    {
        layout.title = new TextView(layout.context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 9F);
        layout.title.setLayoutParams(titleParams);
        layout.title.setId(1001);
        layout.title.setTextSize(20F);
        addView(layout.title);
    }

    private void styleBar()
    {
        // A weight of 0.1 sizes the bar inside its own parent. Ids 1000 to 1002 mark the bar, the
        // title and the button.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1F));
        setBackgroundDrawable((new ImageService()).getDrawableImage(layout.context, "header_bg.png"));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWeightSum(10F);
        setId(1000);
        setPadding(15, 15, 15, 15);
    }
}
