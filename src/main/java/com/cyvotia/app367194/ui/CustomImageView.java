/*
 * Image view that calls an optional listener after every layout pass, first storing the new edges
 * when the layout changed.
 */
package com.cyvotia.app367194.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{	
	public interface OnLayoutListener 
	{
		public void onLayoutChanged();
	}
	
	private OnLayoutListener layoutListener;
	/**
	 * Last edges reported with changed set to true, updated only while a listener is set.
	 */
	private final Rect bounds = new Rect();
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		if(layoutListener != null)
		{
			if (changed) 
			{
	            bounds.left   = left;
	            bounds.top    = top;
	            bounds.right  = right;
	            bounds.bottom = bottom;
	        }
			// Runs on each layout pass, changed or not, after the superclass has laid out the
			// view.
			layoutListener.onLayoutChanged();
		}
	}
	
	public final void setLayoutListener(OnLayoutListener layoutListener) 
	{
		this.layoutListener = layoutListener;
	}
}
