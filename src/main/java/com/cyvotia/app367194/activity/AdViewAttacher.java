/*
 * Ad-load callback for MainActivity. When an ad arrives, it adds the activity's adView to the
 * given ad layout and makes that layout visible. It then enlarges the content flipper's bottom
 * margin.
 */
package com.cyvotia.app367194.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.util.DensityUtils;

final class AdViewAttacher implements AdLoadListener {
  private LinearLayout layout;
  private MainActivity activity;

  AdViewAttacher(MainActivity activity, LinearLayout adLayout) {
    this.activity = activity;
    layout = adLayout;
  }
  
  @Override
  public final void onAdLoaded() {
    layout.addView(activity.adView);
    layout.setVisibility(LinearLayout.VISIBLE);
    
    // Adjust margins of the content flipper so that the content won't be hidden behind the ad.
    ViewGroup flipper = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
    FrameLayout.LayoutParams flipperParams = (FrameLayout.LayoutParams) flipper.getLayoutParams();
    // The margin is increased rather than set, so each onAdLoaded call adds another converted 50
    // to the margin already there.
    flipperParams.bottomMargin += DensityUtils.toPixels(50);

    // Reapplying the params makes the flipper lay out again with the new margin.
    flipper.setLayoutParams(flipperParams);
  }
}
