package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The MessageDialog class is a special-purpose dialog implementation that 
 * displays text in a scrollable view with an Ok button.
 */

public class MessageDialog extends CustomDialog
{
  // constants
  public final static int ID_SCROLLER      = 20001;
  public final static int ID_TEXTVIEW      = 20002;
  
  // variables
  private ScrollView scroller              = null;
  private TextView text                    = null;
  
  /**
   * Order matters: the scroller must exist before createControls adds the text view to it, and the
   * text view must exist before the message is set.
   */
  public MessageDialog( Context context, String title, String message)
  {
    super(context);
    
    createScrollView(context);
    createControls(context);
    setButtons();
    
    setTitle(title);
    
    text.setText(message);
  }
  
  /**
   * Creates the ScrollView to control the display of the message text
   */
  private void createScrollView( Context context)
  {
    scroller = new ScrollView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    scroller.setLayoutParams(params);

    setBody(scroller);
  }

  /**
   * Creates the TextView that holds the message and adds it to the scroller.
   */
  protected void createControls( Context context)
  {
    text = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    text.setLayoutParams(params);

    // A ScrollView accepts only one direct child, so further content has to be placed inside this
    // text view's container.
    scroller.addView(text);
  }
  
  /**
   * Handles the creation of single positive button
   */
  protected void setButtons()
  {
    // The single Ok button only dismisses the dialog.
    setPositiveButtonText("Ok", new MessageDialog$1(this));
    
  }
  
  /**
   * Changes the text inside the message area of the dialog.
   * @param message The new message text
   */
  public void setText( String message)
  {
    text.setText(message);
  }
}
