/*
 * Holds the icon and text for one list row. Either may be null, and the adapter's getView reads
 * both fields directly.
 */
package com.w3i.offerwall.dialogs;

import android.graphics.drawable.Drawable;

class ListDialog$CustomAdapterItem
{

    final ListDialog dialog;
    Drawable icon;
    String text;

    public ListDialog$CustomAdapterItem(ListDialog dialog, Drawable icon, String text)
    {
        super();
        this.dialog = dialog;
        this.icon = icon;
        this.text = text;
    }
}
