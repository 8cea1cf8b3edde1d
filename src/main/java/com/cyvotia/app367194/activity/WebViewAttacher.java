/*
 * Ad-load callback for WebViewActivity. It adds the activity's adView to the ad layout and shows
 * the layout. Unlike AdViewAttacher, it changes no other view's margins.
 */
package com.cyvotia.app367194.activity;

import android.widget.LinearLayout;

import com.cyvotia.app367194.ads.AdLoadListener;

  final class WebViewAttacher implements AdLoadListener {
  private LinearLayout layout;
  private WebViewActivity activity;

  WebViewAttacher(WebViewActivity activity, LinearLayout adLayout) {
    this.activity = activity;
    layout = adLayout;
  }
  
  @Override
  public final void onAdLoaded() {
    layout.addView(activity.adView);
    layout.setVisibility(LinearLayout.VISIBLE);
  }
}
