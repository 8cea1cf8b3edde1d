/*
 * Builds Millennial Media banner views from app config and requests ads on them. createView fills
 * a MillennialAdParams and passes its values straight to the MMAdView constructor, and loadAd
 * expects that same view back.
 */
package com.cyvotia.app367194.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.ads.AdProvider;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {
    @Override
    public View createView(final Activity context) {
        MillennialAdParams params = new MillennialAdParams();
        AppProperties preferences = SystemManager.getInstance().getConfigService().getConfigStore();
        // The type defaults to "MMBannerAdTop" and the height to 53 when the config store lacks
        // these keys.
        String adType = preferences.getProperty("ads.millennial.type", "MMBannerAdTop");
    	int height = preferences.getInt("ads.raw.height", 53);
        params.setApid(SystemManager.getInstance().getConfigService().getConfig().getApid());
        params.setAdType(adType);
        params.enableTestMode();
        
        Hashtable<String, String> adParams = new Hashtable<String, String>();
		
		// The width is the display's width in pixels, passed through DensityUtils.toPixels just
		// like the configured height.
		adParams.put("width", String.valueOf(DensityUtils.toPixels(SystemManager.getInstance().getDisplayService().getDisplayMetrics().widthPixels)));
		adParams.put("height", String.valueOf(DensityUtils.toPixels(height)));
		
		params.setParameters(adParams);
		
        return new MMAdView(context, params.getApid(), params.getAdType(), params.getRefreshInterval(), params.isTestMode(), params.getParameters());
    }

    @Override
    public void loadAd(final View adView, AdLoadListener eventListener) {
        // This cast throws ClassCastException unless adView came from createView here.
        MMAdView millennialAd = (MMAdView)adView;
        millennialAd.callForAd();

        // The listener is told right after callForAd returns, not from any event of the ad view.
        if (eventListener != null) {
            eventListener.onAdLoaded();
        }
    }
}
