/*
 * Loads images from the app's assets by file name and returns null when loading fails.
 */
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
	
	public Drawable getDrawableImage(Context context, String imageName){
		Drawable drawableImage = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream stream = assetManager.open(imageName);
		    // createFromStream decodes the asset; the source name "image" is only a label.
		    drawableImage = Drawable.createFromStream(stream, "image");
		    stream.close();
		} catch (IOException e){ 
			Log.e("Exception caught in ImageService in getDrawableImage:" + e);
			e.printStackTrace(); 
		}
		return drawableImage;
	}
	
	public NinePatchDrawable getNinePatchDrawableImage(Context context, String ninePatchImageName){
		NinePatchDrawable drawable = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream stream = assetManager.open(ninePatchImageName);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			// Only nine-patch images carry a chunk; a plain image returns null here.
			byte[] chunk = bitmap.getNinePatchChunk();
		    
		    // An image without a valid nine-patch chunk leaves drawable null; there is no fallback
		    // to a plain drawable.
		    if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
		    	NinePatch ninePatch = new NinePatch(bitmap, chunk, "image");
		    	drawable = new NinePatchDrawable(ninePatch);
		    }
		} catch (IOException e){ Log.e("Exception caught in ImageService in getNinePatchDrawableImage:" + e);}
		return drawable;
	}
	

}
