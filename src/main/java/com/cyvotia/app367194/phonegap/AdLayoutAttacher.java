/*
 * Once an ad finishes loading, puts the activity's ad view into the given layout and makes that
 * layout visible. The ad view is read from the activity only at that moment, so it must already be
 * set.
 */
package com.cyvotia.app367194.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app367194.ads.AdLoadListener;

final class AdLayoutAttacher implements AdLoadListener
{
	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdLayoutAttacher(PhoneGapTabActivity activity, LinearLayout linearLayout) 
	{
		this.activity = activity;
		this.layout = linearLayout;
	}
	
	@Override
	public final void onAdLoaded() 
	{
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
