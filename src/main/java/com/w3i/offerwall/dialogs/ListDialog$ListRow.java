package com.w3i.offerwall.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One list row: the icon at its natural size, then the text filling the rest of the width.
 */
public class ListDialog$ListRow extends LinearLayout
{

    final ListDialog dialog;

    public ListDialog$ListRow(ListDialog listdialog)
    {
        super(listdialog.context);
        dialog = listdialog;
        styleRow();
        createIcon();
        createText();
    }

    /**
     * The id 10001 is how the adapter finds this view inside a recycled row.
     */
    private void createIcon()
    {
        ImageView imageview = new ImageView(dialog.context);
        imageview.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        imageview.setId(10001);
        addView(imageview);
    }

    private void createText()
    {
        TextView textview = new TextView(dialog.context);
        // Weight 1 with fill width lets the text take all space the icon leaves.
        textview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
        textview.setId(10002);
        addView(textview);
    }

    private void styleRow()
    {
        setPadding(0, 10, 0, 10);
        setOrientation(0);
        setGravity(16);
        setId(10000);
    }
}
