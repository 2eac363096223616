/*
 * An ImageView that fades each new bitmap in from transparent to opaque over 400 ms, using an
 * AlphaAnimation attached at setup and reused after that. Bitmaps can be set directly or fetched
 * from a URL through ImageDownloadManager, which is handed this view. Every constructor calls
 * init, which sets a 100 by 100 minimum size and then runs setupView.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.w3i.common.Log;
import com.w3i.offerwall.interfaces.ICustomImageView;
import com.w3i.offerwall.manager.ImageDownloadManager;
import com.w3i.offerwall.manager.ImageDownloadManager.OnDownloadComplete;

/**
 * A custom ImageView that runs an alpha animation when bitmaps are updated.
 */
public class CustomImageView extends ImageView implements ICustomImageView {

	public CustomImageView( Context context ) {
		super(context);
		
		init(context);
	}

	public CustomImageView( Context context, AttributeSet attrs ) {
		super(context, attrs);
		
		init(context);
	}
	
	public CustomImageView( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	protected void init( Context context ) {
		// Set some defaults for the dimensions
		this.setMinimumHeight(100);
		this.setMinimumWidth(100);
		
		// Prepare the view
		setupView();
	}
	
	/* (non-Javadoc)
	 * @see com.w3i.offerwall.interfaces.ICustomImageView#release()
	 */
	public void release() {
		// Goes through the overridden setImageBitmap, so clearing the image also restarts the
		// fade.
		this.setImageBitmap(null);
	}
	
	protected Animation setImageAnimation(){
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(400);
        setAnimation(alphaAnimation);
        return alphaAnimation;
	}
	
	public void setImageBitmap( Bitmap bitmap ) {
		try {
			Animation animation = getAnimation();
			
			// If the attached animation has since been cleared, a new 400 ms fade is built and
			// attached here.
			if ( animation == null ) {
				animation = setImageAnimation();
			}
			
			animation.startNow();
			
			super.setImageBitmap(bitmap);
		} catch ( Exception e ) {
			// Any exception, including one from the superclass call, is logged and swallowed, so
			// the caller never sees it.
			Log.e("CustomImageView: Unexpected exception in setImageBitmap");
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.w3i.offerwall.interfaces.ICustomImageView#setImageFromInternet(java.lang.String)
	 */
	public void setImageFromInternet( String url ) {
		// Download the bitmap to this imageview.
		setImageFromInternet(url, null);
	}
	
	/**
	 * The one-argument overload passes null for onComplete.
	 */
	public void setImageFromInternet( String url, OnDownloadComplete onComplete ) {
		ImageDownloadManager.getInstance().downloadBitmapToImageView(this, url, onComplete);
	}
	
	protected void setupView() {
		setImageAnimation();
		
		// Initially have the image view empty.
		super.setImageBitmap(null);
	}
}
