/*
 * Linear layout whose background alpha comes from the first attribute in the style id array,
 * defaulting to 255 (opaque), and is applied again each time the children are drawn.
 */
package com.cyvotia.app367194.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app367194.StyleIds;

public class TransparentLinearLayout extends LinearLayout
{	
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleIds.STYLE_IDS);
		alpha = typedArray.getInteger(0, 255);

		typedArray.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Requires a background to be set, since getBackground returns null without one.
		getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}
}
