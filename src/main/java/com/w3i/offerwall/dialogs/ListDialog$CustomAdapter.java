/*
 * Feeds rows to ListDialog's ListView from an in-memory list. add appends an item, getCount
 * reports how many there are, and getView builds a ListRow or reuses a recycled one. It then finds
 * the row's icon and text by the ids ListDialog defines and fills them from the item at that
 * position.
 */
package com.w3i.offerwall.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class ListDialog$CustomAdapter extends BaseAdapter
{

    final ListDialog dialog;
    private ArrayList<ListDialog$CustomAdapterItem> items = null;

    public ListDialog$CustomAdapter(ListDialog dialog)
    {
        super();
        this.dialog = dialog;
        items = new ArrayList<ListDialog$CustomAdapterItem>();
    }

    /**
     * This does not refresh the list. ListDialog.addItem calls notifyDataSetChanged after adding
     * while the dialog is visible.
     */
    public void add(ListDialog$CustomAdapterItem item)
    {
        items.add(item);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        // This returns the position boxed as an Integer, not the stored item.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public int getItemViewType(int position)
    {
        return 1;
    }

    /**
     * Rows are recycled, so the icon's visibility is set on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        if (convertView == null)
            row = new ListDialog$ListRow(dialog);
        else
            row = convertView;
        // The ListView asks only for positions below getCount, so this get stays in range.
        ListDialog$CustomAdapterItem item = items.get(position);
        TextView text = (TextView)row.findViewById(ListDialog.ID_LIST_ITEM_TEXT);
        ImageView icon = (ImageView)row.findViewById(ListDialog.ID_LIST_ITEM_ICON);
        // A null icon collapses the image view with GONE, so the text moves to the left edge.
        if (item.icon != null)
        {
            icon.setImageDrawable(item.icon);
            icon.setVisibility(View.VISIBLE);
        } else
        {
            icon.setVisibility(View.GONE);
        }
        if (item.text != null)
            text.setText(item.text);
        return row;
    }
}
