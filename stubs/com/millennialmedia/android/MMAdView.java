/*
 * Stand-in for com.millennialmedia.android.MMAdView, the banner view of an ad SDK: only the
 * constructor ads/millennial/MillennialAdProvider calls and callForAd(). It shows nothing and
 * fetches nothing.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	public MMAdView(Activity context, String apid, String adType, int refreshInterval, boolean testMode,
			Hashtable parameters) {
		super(context);
	}

	public void callForAd() {
	}
}
