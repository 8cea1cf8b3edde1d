package com.cyvotia.app367194.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.section.SectionClickListener;

public final class PhoneGapCloseCallback extends SectionClickListener  
{	
	public PhoneGapCloseCallback(Activity activity, View adView) 
	{
		super(activity, adView);
	}
	
	/**
	 * Instead of opening the section, closes this screen and returns the chosen position as the
	 * result code.
	 */
	@Override
	protected final void openSection(ModuleInfo section, int screenPosition) 
	{
		activity.setResult(screenPosition);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
