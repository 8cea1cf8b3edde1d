/*
 * Opens VideoViewActivityNew for the video of one entity when its video link is tapped.
 */
package com.cyvotia.app367194.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.url.UrlHandler;

final class VideoLinkHandler implements UrlHandler {

  private WebViewActivity activity;
  private Entity entity;
  /**
   * Used only to build the intent; the start goes through activity.
   */
  private Context c;
  
  public VideoLinkHandler(WebViewActivity activity, Context c, Entity entity) {
    this.activity = activity;
    this.entity = entity;
    this.c = c;
  }
  
  @Override
  public final void handle(String url) {
    // The clicked url is ignored. The video address comes from the entity and is passed under the
    // extra "url".
    Intent movieIntent = new Intent(c, VideoViewActivityNew.class);
    // The entity's string is passed as stored, and null goes through as null.
    movieIntent.putExtra("url", entity.getPlayableVideoUrl());
    activity.startActivity(movieIntent);
  }
}
