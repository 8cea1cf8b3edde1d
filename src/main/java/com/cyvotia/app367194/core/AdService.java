/*
 * Picks an ad provider by the configured ad type and hands view creation and ad loading to it.
 * onStart registers three providers under the keys "debug", "millennial" and "custom", then works
 * out once whether ads are on. loadAd and createAdView read the ad type from ConfigService on
 * every call, so that service must be started first. A type with no provider makes loadAd do
 * nothing and createAdView return a blank View.
 */
package com.cyvotia.app367194.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.ads.AdProvider;
import com.cyvotia.app367194.ads.millennial.MillennialAdProvider;
import com.cyvotia.app367194.ads.web.WebAdProvider;
import com.cyvotia.app367194.ads.image.ImageAdProvider;
import com.cyvotia.app367194.util.NetworkUtils;
import com.cyvotia.app367194.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdService extends BaseService
{
  private boolean adsEnabled = true;
  private final Map adProviders = new TreeMap();

  @Override
  protected final boolean onStart(Context context) {
    this.adProviders.put("debug", new ImageAdProvider());
    this.adProviders.put("millennial", new MillennialAdProvider());
    this.adProviders.put("custom", new WebAdProvider());

    // Ads are on only when "ads.enabled" is true, StringUtils.isNullOrLiteralNull returns false
    // for the ad type, and a network is available. The value is computed only here, so a later
    // change in connectivity does not update it.
    this.adsEnabled = (SystemManager.getInstance().getConfigService().getConfigStore().getBoolean("ads.enabled")) && (!StringUtils.isNullOrLiteralNull(SystemManager.getInstance().getConfigService().getConfig().getAdType())) && (NetworkUtils.isNetworkAvailable(context));

    return true;
  }

  private final AdProvider getProvider(String adType) {
    // Returns null for an ad type with no registered provider, including a null type.
    return (AdProvider)this.adProviders.get(adType);
  }

  public final void loadAd(View adView, AdLoadListener callback)
  {
    AdProvider provider = getProvider(SystemManager.getInstance().getConfigService().getConfig().getAdType());
    if (provider != null)
      provider.loadAd(adView, callback);
  }

  public final View createAdView(Activity context)
  {
    AdProvider provider = getProvider(SystemManager.getInstance().getConfigService().getConfig().getAdType());
    // An empty View stands in for a missing provider, so callers never get null to add to a
    // layout.
    return provider != null ? provider.createView(context) : new View(context);
  }

  public final boolean isAdEnabled() {
    return this.adsEnabled;
  }
}
