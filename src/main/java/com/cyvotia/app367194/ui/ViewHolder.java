/*
 * Holder for the views of one feed list row and the entity shown in it.
 */
package com.cyvotia.app367194.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app367194.feed.components.Entity;

/**
 * Views of one list row, kept in the row's tag so a reused row skips the lookups.
 */
public final class ViewHolder
{
	public ImageView icon;
	/**
	 * The entity this row shows, kept beside its views.
	 */
	public Entity entity;
	public ViewGroup listRow;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
}
