package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.w3i.common.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageService {
	
	/**
	 * Returns null when the asset cannot be opened.
	 */
	public Drawable getDrawableImage(Context context, String imageName){
		Drawable drawableImage = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream istr = assetManager.open(imageName);
		    drawableImage = Drawable.createFromStream(istr, "image");
		    istr.close();
		} catch (IOException e){ 
			Log.e("Exception caught in ImageService in getDrawableImage:" + e);
			e.printStackTrace(); 
		}
		return drawableImage;
	}
	
	public NinePatchDrawable getNinePatchDrawableImage(Context context, String ninePatchImageName){
		NinePatchDrawable npd = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream istr = assetManager.open(ninePatchImageName);
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			istr.close();
			// The chunk is null for images not stored as nine-patch. Only IOException is caught in
			// this method.
			byte[] chunk = bmp.getNinePatchChunk();
		    
		    // An asset without a valid chunk yields null, not a plain drawable.
		    if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
		    	NinePatch nmp = new NinePatch(bmp, chunk, "image");
		    	npd = new NinePatchDrawable(nmp);
		    }
		} catch (IOException e){ Log.e("Exception caught in ImageService in getNinePatchDrawableImage:" + e);}
		return npd;
	}
	

}
