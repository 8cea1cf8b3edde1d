package com.cyvotia.app367194.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.section.SectionListSetup;

/**
 * Full-screen host for a single tab, with a section title, an optional ad and a section list that
 * closes this screen.
 */
public class PhoneGapTabActivity extends TabActivity
{
	View adView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		// Zero turns off window animations, matching the zero transitions used on back and on
		// close.
		getWindow().setWindowAnimations(0);
		
		String sectionName = getIntent().getExtras().getString("section");
		// Without a "section" extra, the slider text keeps its value from the layout.
		if(sectionName != null)
		{
			TextView sectionTV = (TextView)findViewById(R.id.slider_text);
			sectionTV.setText(sectionName);
		}
		
		TabHost tabHost = getTabHost();
		// The only tab hosts the activity group, which receives the same extras this activity was
		// started with.
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		intent.putExtras(getIntent().getExtras());
		
		TabSpec spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0); 
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_marker);
	    if(SystemManager.getInstance().getAdService().isAdEnabled())
	    {
	    	adView = SystemManager.getInstance().getAdService().createAdView(this);
	    	
	    	// The ad view is not attached here; the listener adds it to the marker layout once an
	    	// ad loads.
	    	AdLoadListener attacher = new AdLayoutAttacher(this, layout);
	    	SystemManager.getInstance().getAdService().loadAd(adView, attacher);
	    }
		
		// adView is still null here when ads are disabled.
		SectionListSetup.setup(this, new PhoneGapCloseCallback(this, adView));
	}

    /**
     * This is called just before the activity is fully destroyed to give us a chance to clean up our resources.
     */
    @Override
    protected void onDestroy() {
        // Only a web ad view (custom) needs releasing; null when ads are disabled.
        if (adView instanceof WebView) {
            // Remove reference to the ad view. It has no parent when the screen closes before the
            // ad page has loaded and been attached.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            ((WebView)adView).destroy();
            adView = null;
        }
        super.onDestroy();
    }


	@Override
	public void onBackPressed()
	{
		finish();
		// Finishes without any exit animation.
		overridePendingTransition(0, 0);
	}
}
