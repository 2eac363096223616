package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * The ListDialog class is a special-purpose dialog implementation that 
 * displays content using a list, where each item in the list has a text and icon.
 */
public class ListDialog extends CustomDialog
{
  // constants
  public final static int ID_LIST_ITEM      = 10000;
  /**
   * These must match the ids that ListDialog$ListRow assigns and that ListDialog$CustomAdapter
   * looks up with findViewById.
   */
  public final static int ID_LIST_ITEM_ICON = 10001;
  public final static int ID_LIST_ITEM_TEXT = 10002;
  
  // variables
  private ListDialog$CustomAdapter adapter = null;
  /**
   * Package-visible because ListDialog$ListRow builds its views from this context.
   */
  Context context                          = null;
  private ListView list                    = null;

  /**
   * Constructs the dialog and places an empty list in its body.
   * 
   * @param context  The context where the dialog will be used
   */
  public ListDialog( Context context)
  {
    super(context);
    
    this.context = context;
    
    createList(context);
  }
  
  /**
   * Creates the ListView and ties it to an adapter to hold the content.
   */
  private void createList( Context context)
  {
    // Created in the constructor, so the adapter exists before any addItem call.
    list = new ListView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    list.setLayoutParams(params);

    adapter = new ListDialog$CustomAdapter(this);
    
    list.setAdapter(adapter);
    
    setBody(list);
  }
  
  /**
   * Adds a single line of content to the dialog box list.
   * <p>
   * Every list row currently consists of an optional image on the left side 
   * and text to the right of the image.
   * </p>
   * @param icon Image to show to the left of the item text
   * @param text Text to display in the list
   */
  public void addItem( Drawable icon, String text)
  {
    // Rows appear in the order items are added; a null icon hides that row's image.
    adapter.add(new ListDialog$CustomAdapterItem(this, icon, text));
    if (isVisible())
      adapter.notifyDataSetChanged();      
  }
  
  /**
   * Simple method to return the concrete dialog for this class
   * @return CustomDialog  The concrete dialog that called this method
   */
  public CustomDialog getDialog()
  {
    return this;
  }
}
