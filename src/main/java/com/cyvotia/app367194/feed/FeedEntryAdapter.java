/*
 * Concrete feed adapter that lays out each entry from the feed_entry layout, showing title,
 * summary, author, publication date and icons for video, audio and location. bindViews looks up
 * the row's children once per created view and applies colors from the app's header style;
 * bindEntity fills them for each entity on every getView call, and findIconView hands the base
 * class the image view it manages.
 */
package com.cyvotia.app367194.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.d.AppConfig;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.image.callback.ImageLoadCallback;
import com.cyvotia.app367194.ui.ViewHolder;
import com.cyvotia.app367194.util.DateFormats;
import com.cyvotia.app367194.util.StringUtils;

public final class FeedEntryAdapter extends BaseFeedAdapter
{
    public FeedEntryAdapter(Context context, ImageLoadCallback callback)
    {
        super(context, callback);
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entity)
    {
        // Each media icon is shown only when isNullOrLiteralNull is false for its value; the
        // location icon checks latitude alone.
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        String latitude = entity.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfigService().getConfig();
        // Every view is null-checked here, so a row layout without one of them still binds.
        if (holder.movieIcon != null)
        {
            if (!StringUtils.isNullOrLiteralNull(videoUrl))
                holder.movieIcon.setVisibility(View.VISIBLE);
            else
                holder.movieIcon.setVisibility(View.GONE);
        }
        if (holder.audioIcon != null)
        {
            if (!StringUtils.isNullOrLiteralNull(audioUrl))
                holder.audioIcon.setVisibility(View.VISIBLE);
            else
                holder.audioIcon.setVisibility(View.GONE);
        }
        if (holder.geoIcon != null)
        {
            if (!StringUtils.isNullOrLiteralNull(latitude))
                holder.geoIcon.setVisibility(View.VISIBLE);
            else
                holder.geoIcon.setVisibility(View.GONE);
        }
        // Title and description colors are set again on every bind, so the current header style
        // also reaches recycled rows.
        if (holder.title != null)
        {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
        }
        if (holder.description != null)
        {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
        }
        // Author and date views are hidden when their value is missing, so a recycled row never
        // keeps a previous entity's author or date.
        if (holder.author != null)
        {
            if (!StringUtils.isNullOrLiteralNull(entity.getAuthorName()))
            {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setTextColor(config.getHeaderStyle().getRowTitleColor());
                holder.author.setText(entity.getAuthorName());
            }
            else
            {
                holder.author.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null)
        {
            if (entity.getPubdate() != null)
            {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.shortDateFormat.format(entity.getPubdate()));
            }
            else
            {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void bindViews(View view, ViewHolder holder)
    {
        // Unlike bindEntity, these lookups are used without null checks, so the layout must
        // contain the title, description and date views.
        holder.listRow = (ViewGroup) view.findViewById(R.id.list_row);
        holder.title = (TextView) view.findViewById(R.id.entryTitle);
        holder.description = (TextView) view.findViewById(R.id.entryDescription);
        holder.author = (TextView) view.findViewById(R.id.authorName);
        holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
        AppConfig config = SystemManager.getInstance().getConfigService().getConfig();
        holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
        holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
        // The date color comes from the app's resources rather than from the configured header
        // style.
        holder.pubDate.setTextColor(this.context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final View createView(LayoutInflater inflater)
    {
        // Inflated without a parent; the ListView attaches the returned row itself.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final ImageView findIconView(View view)
    {
        // The base class hides this view on creation and sets or clears its image in getView.
        return (ImageView)view.findViewById(R.id.entryIcon);
    }
}
