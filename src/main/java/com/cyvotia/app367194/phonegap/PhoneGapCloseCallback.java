package com.cyvotia.app367194.phonegap;

import android.app.Activity;
import android.content.Intent;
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
	 * result code. The (empty) data tells it apart from back, which returns RESULT_CANCELED (0)
	 * without data.
	 */
	@Override
	protected final void openSection(ModuleInfo section, int screenPosition) 
	{
		activity.setResult(screenPosition, new Intent());
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
