/*
 * Loads the property store and the app config and makes them available to other services through
 * getConfig and getConfigStore. onStart loads the properties, then reads config.json from assets.
 * When "config.live.enabled" is true, that config is replaced by one loaded through a
 * RemoteConfigSource, which fetches over an HTTP downloader with a URL downloader as fallback.
 * onStop drops both values and shuts down the fetch chain, so the getters return null until the
 * next start.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.d.AppConfig;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.d.AssetConfigSource;
import com.cyvotia.app367194.d.RemoteConfigSource;
import com.cyvotia.app367194.download.FallbackDownloader;
import com.cyvotia.app367194.download.HttpDownloader;
import com.cyvotia.app367194.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigService extends BaseService
{
  private AppProperties configStore;
  private AppConfig config;
  private FallbackDownloader configLoader;

  @Override
  protected final boolean onStart(Context context)
    throws IOException, JSONException
  {
    // Loading is skipped only when both the config and the store are already held.
    if ((this.config == null) || (this.configStore == null)) {
      this.configStore = AppProperties.getInstance();
      this.configStore.load(context);
      this.config = new AssetConfigSource("config.json").loadConfig(context);

      if (this.configStore.getBoolean("config.live.enabled")) {
        // The asset config supplies the host and build id for the remote source, so the asset load
        // must come first.
        String host = this.config.getHost();
        String buildId = this.config.getBuildId();
        RemoteConfigSource live = new RemoteConfigSource("config.json", host, buildId);
        live.prepare(context);
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        this.configLoader = new FallbackDownloader(httpDownloader, urlDownloader);
        this.configLoader.init(context);
        live.setFetcher(this.configLoader);
        // The maximum age comes from "config.max.life" and is -1 when the property is unset.
        live.setMaxAgeMinutes(this.configStore.getLong("config.max.life", -1L));
        this.config = live.loadConfig(context);
      }
    }

    return true;
  }

  @Override
  protected final void onStop(Context context)
  {
    this.configStore = null;
    this.config = null;
    if (this.configLoader != null)
      this.configLoader.shutdown(context);
  }

  public final AppConfig getConfig()
  {
    return this.config;
  }

  public final AppProperties getConfigStore()
  {
    return this.configStore;
  }
}
