/*
 * Bitmap drawable that skips drawing once its bitmap is null or recycled, and lets callers check
 * that state through isRecycled.
 */
package com.cyvotia.app367194.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable
{
	/**
	 * Own reference to the bitmap passed in, used only for the recycled checks.
	 */
	private Bitmap bitmap;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap) 
	{
		super(res, bitmap);
		this.bitmap = bitmap;
	}
	
    @Override
    public void draw(Canvas canvas) 
    {
        if (bitmap != null && !bitmap.isRecycled()) 
        {
            super.draw(canvas);
        }
    }
    
    public final boolean isRecycled()
    {
    	return bitmap == null || bitmap.isRecycled();
    }
}
