/*
 * Sliding drawer that logs each touch sent to it and consumes it without passing it to the
 * drawer's own touch handling; interception still uses the standard logic.
 */
package com.cyvotia.app367194.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app367194.core.Analytics;

public class CustomSlidingDrawer extends SlidingDrawer 
{

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public CustomSlidingDrawer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) 
	{
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		Analytics.getLogger().logInfo("CustomSlidingDrawer touched");
		// Returning true without calling super means the drawer itself never reacts to these
		// touches.
		return true;
	}
}
