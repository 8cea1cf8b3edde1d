/*
 * Ad source contract: createView builds the ad view, then loadAd fills it.
 */
package com.cyvotia.app367194.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    View createView(Activity context);
    void loadAd(View adView, AdLoadListener eventListener);
}
