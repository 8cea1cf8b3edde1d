/*
 * Opens WebViewActivity for a tapped row in a list backed by FeedEntryAdapter. It passes the
 * adapter's title as "url" and, when an entity exists at that position, the entity's URL as
 * "entry_url".
 */
package com.cyvotia.app367194.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app367194.activity.WebViewActivity;
import com.cyvotia.app367194.feed.FeedEntryAdapter;
import com.cyvotia.app367194.feed.components.Entity;

public final class FeedEntityClickListener
    implements AdapterView.OnItemClickListener {

  /**
   * Used both to build the intent and to start the activity.
   */
  private Context context;

  public FeedEntityClickListener(Context context) {
    this.context = context;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    // Any other adapter type makes this cast throw ClassCastException.
    FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", adapter.getTitle());
    Entity entry = adapter.getFeed()
        .get(position);
    // With no entity at the position the activity still opens, just without "entry_url".
    if (entry != null) {
      intent.putExtra("entry_url", entry.getUrl());
    }
    context.startActivity(intent);
  }
}
