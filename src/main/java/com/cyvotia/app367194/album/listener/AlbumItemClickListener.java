/*
 * Opens the full-size image screen for a tapped album thumbnail, passing the entry's image URL and
 * title as the "url" and "caption" extras.
 */
package com.cyvotia.app367194.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app367194.activity.AlbumImageActivity;
import com.cyvotia.app367194.album.ThumbnailViewFactory;
import com.cyvotia.app367194.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Expects the list's adapter to be a ThumbnailViewFactory, since any other adapter throws
        // ClassCastException, and uses position directly as an index into its entities.
        ThumbnailViewFactory viewFactory = (ThumbnailViewFactory)parent.getAdapter();
        Entity entity = (Entity)viewFactory.getEntities().get(position);

        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
