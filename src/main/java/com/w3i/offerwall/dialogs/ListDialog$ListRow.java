/*
 * Builds one list row: a horizontal LinearLayout with an icon and then a text view, created in the
 * ListDialog's context. createIcon runs before createText, so the icon sits on the left.
 */
package com.w3i.offerwall.dialogs;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListDialog$ListRow extends LinearLayout
{

    final ListDialog dialog;

    public ListDialog$ListRow(ListDialog dialog)
    {
        super(dialog.context);
        this.dialog = dialog;
        styleRow();
        createIcon();
        createText();
    }

    /**
     * The id ID_LIST_ITEM_ICON is how the adapter finds this view inside a recycled row.
     */
    private void createIcon()
    {
        ImageView icon = new ImageView(dialog.context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setId(ListDialog.ID_LIST_ITEM_ICON);
        addView(icon);
    }

    private void createText()
    {
        TextView text = new TextView(dialog.context);
        // A width of MATCH_PARENT with weight 1 lets the text take all the space left after the
        // wrap-content icon.
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        text.setId(ListDialog.ID_LIST_ITEM_TEXT);
        addView(text);
    }

    private void styleRow()
    {
        setPadding(0, 10, 0, 10);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ID_LIST_ITEM (10000) marks the row itself, apart from its icon and text.
        setId(ListDialog.ID_LIST_ITEM);
    }
}
