/*
 * Opens MapViewActivity for the location of one entity when its map link is tapped.
 */
package com.cyvotia.app367194.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.url.UrlHandler;

final class MapLinkHandler implements UrlHandler {

  private WebViewActivity activity;
  private Entity entity;
  /**
   * Used only to build the intent; the start goes through activity.
   */
  private Context c;
  
  public MapLinkHandler(WebViewActivity activity, Context c, Entity entity) {
    this.activity = activity;
    this.entity = entity;
    this.c = c;
  }
  
  @Override
  public final void handle(String url) {
    // The clicked url is ignored. Coordinates and title come from the entity and are passed as the
    // extras "lat", "long" and "caption".
    Intent mapIntent = new Intent(c, MapViewActivity.class);
    // Lat and long are passed as the strings stored on the entity, not parsed; a missing value is
    // passed as null.
    mapIntent.putExtra("lat", entity.getGeoPointLat());
    mapIntent.putExtra("long", entity.getGeoPointLong());
    mapIntent.putExtra("caption", entity.getTitle());
    activity.startActivity(mapIntent);
  }
}
