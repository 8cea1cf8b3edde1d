/*
 * Feed adapter whose every row is a bare ImageView thumbnail sized from config. Because the row
 * view is the image itself, findIconView just casts it back, and the bind methods leave the view
 * untouched. ActivityRefreshCallback is handed to the base class.
 */
package com.cyvotia.app367194.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.album.callback.ActivityRefreshCallback;
import com.cyvotia.app367194.feed.BaseFeedAdapter;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.ui.ViewHolder;

public final class ThumbnailViewFactory extends BaseFeedAdapter {
    private int thumbnailWidth;
    private int thumbnailHeight;

    public ThumbnailViewFactory(final Context context, final ActivityRefreshCallback activityRefreshCallback) {
        super(context, activityRefreshCallback);
        thumbnailWidth = SystemManager.getInstance().getConfigService().getConfigStore().getInt("image.thumbnail.width", 64);
        thumbnailHeight = SystemManager.getInstance().getConfigService().getConfigStore().getInt("image.thumbnail.height", 64);
        // scale the configured size by the screen density
        float density = SystemManager.getInstance().getDisplayService().getDisplayMetrics().density;
        // The configured sizes are scaled to pixels and truncated: the default 64 at density 1.5
        // gives 96, and at density 1.33 gives 85.
        thumbnailWidth = (int) (thumbnailWidth * density);
        thumbnailHeight = (int) (thumbnailHeight * density);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView view = new ImageView(context);
        // AbsListView.LayoutParams are used because the view goes directly into a list or grid;
        // the 5-pixel padding sits inside the scaled size.
        view.setLayoutParams( new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(5, 5, 5, 5);
        return view;
    }

    @Override
	public void bindViews(View convertView, ViewHolder holder) {

	}

    @Override
    public ImageView findIconView(View convertView) {
        // The cast is valid only for views from createView, which are always ImageViews.
        return (ImageView)convertView;
    }

    @Override
    public void bindEntity(ViewHolder holder, Entity entity) {
    }
}
