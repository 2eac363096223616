package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.ImageService;

/**
 * Offer carousel body: a flinger holding one view per offer, with a scroller indicator below it
 * whose items stay aligned by index with the offers.
 */
public class CTADialogBody extends RelativeLayout
{
  // constants
  public final static int ID_VIEW_FLIPPER  = 1025;
  public final static int ID_AWARD         = 1026;
  public final static int ID_SCROLLER      = 1027;
  public final static int ID_AWARD_LAYOUT  = 1028;
  public final static int ID_PROGRESS      = 1029;
  public static final int SIZE_OFFER_PROGRESS = 100;
  public static final int SIZE_AWARD_PROGRESS = 20;
  
  // variables
  private ViewFlinger flipper = null;
  /**
   * Package-visible because CTADialogBody$2 checks and builds it and CTADialogBody$1 drives the
   * scroller.
   */
  LinearLayout progressLayout = null;
  private ProgressBar progressBar = null;
  ViewFlingerScroller scroller  = null;
  /**
   * Set by startProgress and consumed by the next addOffer, so exactly one following offer fades
   * in.
   */
  private boolean animateOffer = false;
  /**
   * A view can have only one parent, so this prevents adding the progress panel to the flinger
   * twice.
   */
  private boolean progressInFlinger = false;
  
  public CTADialogBody(Context context)
  {
    super(context);
    
    init(context);
    createViews(context);
    setViewAttributes();
    setViewLayouts();
  }
  
  /**
   * Called only while progressLayout is null, so the click action given on the first show is kept
   * and later ones are ignored.
   */
  final  void createProgress(OnClickListener progressAction)
  {
    progressLayout = new LinearLayout(getContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    progressLayout.setLayoutParams(params);
    progressLayout.setPadding(0, 25,  0, 25);
    progressLayout.setGravity(Gravity.CENTER);   
    
    progressBar = new ProgressBar(getContext());
    // Progress spinner fixed at 100x100 px.
    LinearLayout.LayoutParams progressParams
      = new LinearLayout.LayoutParams(SIZE_OFFER_PROGRESS, SIZE_OFFER_PROGRESS);
    progressBar.setLayoutParams(progressParams);   
    progressBar.setId(ID_PROGRESS);
    progressLayout.addView(progressBar);
    
    progressLayout.setOnClickListener(progressAction);
  }
  
  /**
   * Calls the methods to create the various views that make up this layout
   */
  private void createViews( Context context)
  {
    // The flinger id is set before the scroller's layout rule refers to it with BELOW.
    flipper = new ViewFlinger(context, null);
    scroller = new ViewFlingerScroller(context);
    flipper.setId(ID_VIEW_FLIPPER);
    scroller.setId(ID_SCROLLER);
    this.addView(flipper);
    this.addView(scroller);
  }
  
  /**
   * Initialization hook; does nothing at present
   */
  private void init(Context context)
  {
    
  }

  /**
   * Sets an alpha animation for the whole layout that fades from invisible to visible
   * @param container The surrounding container that should animate
   * @return Animation The Animation object, or null if it could not be set
   */
  private Animation setFadeInAnimation( ViewGroup container)
  {
    // Fades the container's children from 0 to 1 alpha over 500 ms; returns null if the animation
    // could not be set.
    Animation animation = null;
    try
    {
      animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(500);
      LayoutAnimationController controller = new LayoutAnimationController(animation);
      container.setLayoutAnimation(controller);
    }
    catch( Exception e)
    {
      Log.e("CTADialogBody: Unexpected exception caught in setFadeInAnimation()");
      e.printStackTrace();
      animation = null;
    }
    return animation;
  }

  /**
   * Sets an alpha animation for the whole layout that fades from visible to invisible
   * @param container The surrounding container that should animate
   * @return Animation The Animation object, or null if it could not be set
   */
  private Animation setFadeOutAnimation( ViewGroup container)
  {
    Animation animation = null;
    try
    {
      animation = new AlphaAnimation(1.0f, 0.0f);
      animation.setDuration(500);
      LayoutAnimationController controller = new LayoutAnimationController(animation);
      container.setLayoutAnimation(controller);
    }
    catch( Exception e)
    {
      Log.e("CTADialogBody: Unexpected exception caught in setFadeOutAnimation()");
      e.printStackTrace();
      animation = null;
    }
    return animation;
  }
  
  /**
   * Sets the initial selection, the flipper background and the screen change listener
   */
  private void setViewAttributes()
  {
    scroller.setSelected(0);
    
    ImageService imageService = new ImageService();
    Drawable image = imageService.getDrawableImage(getContext(), "cta_offer_bg_x2.png");
    
    flipper.setBackgroundDrawable(image);
    
    flipper.setOnScreenChangeListener(new CTADialogBody$1(this));    
  }

  /**
   * Sets the layout parameters of the flipper and the scroller below it
   */
  private void setViewLayouts()
  {
    // The flinger is at least 150 px tall even with no offers; the scroller sits centred below it
    // with 10 px margins.
    LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    flipper.setLayoutParams(params);
    flipper.setMinimumHeight(150);
    
    RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    scrollParams.addRule(RelativeLayout.BELOW, ID_VIEW_FLIPPER);
    scrollParams.setMargins(10,  10, 10, 0);
    scroller.setLayoutParams(scrollParams);
  }

  /**
   * Displays the progress panel in the flipper and hides the scroller
   */
  final void startProgress()
  {
    try
    {
      animateOffer = true;
      // Only add the progress panel to the flipper if it's not currently there.
      if (!progressInFlinger)
      {
        progressInFlinger = true;
        flipper.addView(progressLayout);
      }
      // The panel's own index: offers added after it was kept may follow it.
      flipper.setCurrentScreen(flipper.indexOfChild(progressLayout));
      flipper.lock();
      // The indicator is hidden while the panel is showing.
      scroller.setVisibility(View.INVISIBLE);
    }
    catch( Exception e)
    {
      Log.e("CTADialogBody: Unexpected exception caught in startProgress().");
      e.printStackTrace();
    }
  }

  /**
   * Gets rid of the progress panel and shows the scroller again
   */
  final void stopProgress()
  {
    try
    {
      Animation fadeOutAnimation = setFadeOutAnimation(progressLayout);
      flipper.unlock();
      // With at most two children (the panel and at most one offer) the panel stays in the flinger
      // and the other screen's index is passed.
      if ( flipper.getChildCount() <= 2 )
      {
        if ( flipper.getCurrentScreen() == 0 )
          flipper.setCurrentScreen(1);
        else
          flipper.setCurrentScreen(0);
        flipper.lock();
      }
      else
      {
        // With more children the panel is removed, and the flag is cleared so the next
        // startProgress adds it again.
        flipper.setCurrentScreen(0);
        progressInFlinger = false;
        flipper.removeView(progressLayout);
      }
      fadeOutAnimation.startNow();
      scroller.setVisibility(View.VISIBLE);
    }
    catch( Exception e)
    {
      Log.e("CTADialogBody: Unexpected exception caught in stopProgress().");
      e.printStackTrace();
    }
  }
  
  /**
   * Adds one more offer to the screen
   * @param offer The view of the offer to display
   */
  public void addOffer(View offer)
  {
    try
    {
      if (flipper != null)
      {
        // One scroller item per offer, so the indicator indices skip the progress panel (see
        // scrollerIndex); after release the flinger is null and nothing is added.
        flipper.addView(offer);
        scroller.addItem();
        // Only the first offer added selects indicator 0.
        if ( flipper.getChildCount() == 1 )
          scroller.setSelected(0);
      }
        
      if (animateOffer)
      {
        animateOffer = false;
        setFadeInAnimation((ViewGroup)offer);
      }
    }
    catch( Exception e)
    {
      Log.e( "CTADialogBody: Unexpected exception caught in addOffer()");
      e.printStackTrace();
    }
  }
  
  /**
   * Releases all offers on the screen right now and removes all views.
   */
  public void release()
  {
    // Offer layouts release their own resources before the views are detached; the nulled flinger
    // turns later addOffer calls into no-ops.
    if ( flipper != null )
    {
      flipper.setBackgroundDrawable(null);
      flipper.setOnScreenChangeListener(null);
      for (int i = 0; i < flipper.getChildCount(); i++)
      {
        View view = flipper.getChildAt(i);
        if ( view instanceof OfferLayout )
          ((OfferLayout)view).release();
      }
      flipper.removeAllViews();
      scroller.removeAllViews();
      flipper = null;
    }
    removeAllViews();
  }
  
  /**
   * Removes UI for one offer from the view flipper.
   * @param offer The offer to remove
   */
  public void removeOffer(CTAOffer offer)
  {
    try
    {
      // Matches by identity, and only the first match is removed, together with its scroller
      // item.
      for (int i = 0; i < flipper.getChildCount(); i++)
      {
        View view = flipper.getChildAt(i);
        if (view instanceof OfferLayout )
        {
          OfferLayout offerLayout = (OfferLayout)view;
          if (offerLayout.getCTAOffer() == offer)
          {
            flipper.removeView(offerLayout);
            scroller.removeItem(scrollerIndex(i));
            break;
          }
        }
      }
    }
    catch( Exception e)
    {
      Log.e( "CTADialogBody: Unexpected exception caught in removeOffer().");
      e.printStackTrace();
    }
  }

  /**
   * The scroller index of the flinger child at flingerIndex: a progress panel ahead of it has no
   * scroller item.
   */
  final int scrollerIndex(int flingerIndex)
  {
    int panel = flipper.indexOfChild(progressLayout);
    return (panel >= 0 && panel < flingerIndex) ? flingerIndex - 1 : flingerIndex;
  }

  /**
   * Allows for changing the visual indicator of which offer is being currently displayed.
   * @param index The offer in the list which is currently being displayed (starting at zero for the top item)
   */
  public void setSelected( int index)
  {
    try
    {
      scroller.setSelected(index);
    }
    catch( Exception e)
    {
      Log.e( "CTADialogBody: Unexpected exception caught in setSelected()");
      e.printStackTrace();
    }
  }

  /**
   * Shows or hides the progress indicator on the background without pausing any actions.
   * @param showProgress boolean to indicate if progress indicator should or shouldn't be shown (true/false)
   */
  public void showProgress( final boolean showProgress)
  {
    // Same as the two-argument form with no click action on the panel.
    showProgress(showProgress, null);
  }  
  
  /**
   * Shows or hides the progress indicator on the background without pausing any actions.
   * @param showProgress boolean to indicate if progress indicator should or shouldn't be shown (true/false)
   * @param progressAction Action to perform if user clicks on panel while in progress
   */
  public void showProgress( final boolean showProgress, final OnClickListener progressAction)
  {
    try
    {
      // The work is posted to the view's UI message queue, so it runs later on the UI thread, not
      // before this method returns.
      post(new CTADialogBody$2(this, showProgress, progressAction));
    }
    catch( Exception e)
    {
      Log.e("CTADialogBody: Unexpected exception caught in showProgress()");
      e.printStackTrace();
    }
  }
}
