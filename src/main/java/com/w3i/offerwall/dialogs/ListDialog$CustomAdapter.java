package com.w3i.offerwall.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over the dialog's items; the position of a row is its insertion index.
 */
class ListDialog$CustomAdapter extends BaseAdapter
{

    final ListDialog dialog;
    private ArrayList<ListDialog$CustomAdapterItem> items = null;

    public ListDialog$CustomAdapter(ListDialog listdialog)
    {
        super();
        dialog = listdialog;
        items = new ArrayList<ListDialog$CustomAdapterItem>();
    }

    public void add(ListDialog$CustomAdapterItem customadapteritem)
    {
        items.add(customadapteritem);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        // Returns the position as an Integer, not the stored item; callers needing the icon or
        // text cannot get them through this method.
        return Integer.valueOf(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public int getItemViewType(int i)
    {
        return 1;
    }

    /**
     * Rows are recycled, so the icon's visibility is set on every call: 0 shows it, 8 removes it
     * from the layout.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        if (view == null)
            view1 = new ListDialog$ListRow(dialog);
        else
            view1 = view;
        ListDialog$CustomAdapterItem customadapteritem = items.get(i);
        TextView textview = (TextView)view1.findViewById(10002);
        ImageView imageview = (ImageView)view1.findViewById(10001);
        if (customadapteritem.icon != null)
        {
            imageview.setImageDrawable(customadapteritem.icon);
            imageview.setVisibility(0);
        } else
        {
            imageview.setVisibility(8);
        }
        // With null text, a recycled row keeps whatever text it showed before.
        if (customadapteritem.text != null)
            textview.setText(customadapteritem.text);
        return view1;
    }
}
