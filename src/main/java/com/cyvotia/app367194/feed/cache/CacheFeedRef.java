/*
 * Holds the cached feed for one URL and loads it either from a local file or through the parent
 * cache's serializer. readLocal parses the file with the serializer's parser and marks the result
 * expired when the config value "feed.max.life" is positive and the file is older than that.
 * readFromProvider calls the serializer's load and takes its flags from the returned holder. Both
 * read methods reach the serializer through the parent cache, so setCache must run before either
 * one.
 */
package com.cyvotia.app367194.feed.cache;

import android.content.Context;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.cache.remote.RemoteCachePersistable;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.feed.load.FeedHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Data class for raw feed caching
 */
public class CacheFeedRef
    extends RemoteCachePersistable {
  /**
   * Set by readLocal or readFromProvider; isCached treats null as not cached.
   */
  private Feed feed;
  private FeedCache cache;

  public final Feed getFeed() {
    return this.feed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isCached() {
    return feed != null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean refresh(Context context, boolean forceLoad) {
    // Clearing first makes isCached report false until one of the read methods stores a new feed.
    feed = null;
    return super.refresh(context, forceLoad);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isLoadable(Context context) {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final int readLocal(Context context) {
    int flags = 0;
    File file = getFile(context);
    Analytics.getLogger()
        .logInfo("Loading feed from [" + file.getAbsolutePath() + "]");
    if (file.exists()) {
      InputStream stream = null;
      try {
        stream = new FileInputStream(file);
        // The parent cache must already be set here; a failure inside the try is caught by one of
        // the catch blocks below and becomes a flag value.
        feed = cache.getSerializer()
            .getParser()
            .parse(url, stream);
        // A parsed feed with no entries gets the same flag value as a missing file.
        if (feed != null && feed.getEntries() != null
            && feed.getEntries()
                .size() > 0) {
          SystemManager app = SystemManager.getInstance();
          boolean expired = false;
          // A non-positive value, including the -1 default when the key is absent, turns expiry
          // off. For example, with 3600000 and a file modified two hours earlier, life is 7200000,
          // which is greater, so the feed counts as expired.
          long maxLife = app.getConfigService()
              .getConfigStore()
              .getLong("feed.max.life", -1L);
          if (maxLife > 0) {
            long lastModified = file.lastModified();
            long life = System.currentTimeMillis() - lastModified;
            expired = life > maxLife;
          }
          // An expired feed still stays in the field, so isCached keeps returning true; only the
          // flag value differs.
          flags = expired ? 0x100 : 0x01000011;
        } else {
          flags = 0x10000001;
        }
      } catch (FileNotFoundException e) {
        flags = 0x10000001;
        ErrorLogger.logThrowable(e);
      } catch (SAXException e) {
        flags = 0x10000111;
        ErrorLogger.logThrowable(e);
      } catch (DOMException e) {
        flags = 0x10000111;
        ErrorLogger.logThrowable(e);
      } catch (ParserConfigurationException e) {
        flags = 0x10001011;
        ErrorLogger.logThrowable(e);
      } catch (IOException e) {
        flags = 0x10000011;
        ErrorLogger.logThrowable(e);
      } catch (Exception e) {
        flags = 0x10000100;
        ErrorLogger.logThrowable(e);
      } finally {
        // Closed whether parsing succeeded or threw; a failed close is logged and leaves flags
        // unchanged.
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException e) {
            ErrorLogger.logThrowable(e);
          }
        }
      }
    } else {
      Analytics.getLogger()
          .logInfo("File [" + file.getAbsolutePath() + "] does not exist");
      flags = 0x10000001;
    }
    return flags;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final int readFromProvider(Context context,
      ResponseCallback callback) {
    // Returned unchanged when the parent cache has no serializer.
    int flags = 0x10000101;
    if (cache.getSerializer() != null) {
      FeedHolder response = (FeedHolder) cache.getSerializer()
          .load(this, callback);
      // The holder's own flags are kept only when it carries no feed.
      flags = response.getFlags();
      if (response.getFeed() != null) {
        feed = response.getFeed();
        // The feed is non-null at this point, so the test really checks the entries; an empty list
        // is still stored in the field but gets the other flag value.
        flags = (feed != null && feed.getEntries() != null)
            && feed.getEntries()
                .size() > 0 ? 0x01000001 : 0x10000111;
      }
    }
    return flags;
  }

  /**
   * Sets the parent cache
   * 
   * @param cache the cache
   */
  protected final void setCache(FeedCache cache) {
    // Called by FeedCache.store before the reference is handed to the queued cache.
    this.cache = cache;
  }

}
