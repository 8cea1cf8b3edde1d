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

/**
 * Binds feed entries into the feed_entry row. The audio, video and location icons show only when
 * the entity has that value.
 */
public final class FeedEntryAdapter extends BaseFeedAdapter
{
    public FeedEntryAdapter(Context paramContext, ImageLoadCallback paramImageLoadCallback)
    {
        super(paramContext, paramImageLoadCallback);
    }

    @Override
    public final void bindEntity(ViewHolder paramViewHolder, Entity paramEntity)
    {
        String str1 = paramEntity.getPlayableAudioUrl();
        String str2 = paramEntity.getPlayableVideoUrl();
        // Only the latitude decides whether the location icon shows.
        String str3 = paramEntity.getGeoPointLat();
        AppConfig localAppConfig = SystemManager.getInstance().getConfigService().getConfig();
        // Every view is null-checked here, so a row layout without one of them still binds.
        // Visibility 0 is VISIBLE and 8 is GONE.
        if (paramViewHolder.movieIcon != null)
        {
            // Rows are recycled, so each hidden branch must reset the visibility a previous entry
            // may have set.
            if (!StringUtils.isNullOrLiteralNull(str2))
                paramViewHolder.movieIcon.setVisibility(0);
            else
                paramViewHolder.movieIcon.setVisibility(8);
        }
        if (paramViewHolder.audioIcon != null)
        {
            if (!StringUtils.isNullOrLiteralNull(str1))
                paramViewHolder.audioIcon.setVisibility(0);
            else
                paramViewHolder.audioIcon.setVisibility(8);
        }
        if (paramViewHolder.geoIcon != null)
        {
            if (!StringUtils.isNullOrLiteralNull(str3))
                paramViewHolder.geoIcon.setVisibility(0);
            else
                paramViewHolder.geoIcon.setVisibility(8);
        }
        if (paramViewHolder.title != null)
        {
            paramViewHolder.title.setText(paramEntity.getTitle());
            paramViewHolder.title.setTextColor(localAppConfig.getHeaderStyle().getTitleColor());
        }
        if (paramViewHolder.description != null)
        {
            paramViewHolder.description.setText(paramEntity.getSummary());
            paramViewHolder.description.setTextColor(localAppConfig.getHeaderStyle().getSummaryColor());
        }
        if (paramViewHolder.author != null)
        {
            if (!StringUtils.isNullOrLiteralNull(paramEntity.getAuthorName()))
            {
                paramViewHolder.author.setVisibility(0);
                // The author name takes the title colour, not the summary colour.
                paramViewHolder.author.setTextColor(localAppConfig.getHeaderStyle().getTitleColor());
                paramViewHolder.author.setText(paramEntity.getAuthorName());
            }
            else
            {
                paramViewHolder.author.setVisibility(8);
            }
        }
        if (paramViewHolder.pubDate != null)
        {
            // With no publication date, the date view is hidden rather than left with the previous
            // row's text.
            if (paramEntity.getPubdate() != null)
            {
                paramViewHolder.pubDate.setVisibility(0);
                paramViewHolder.pubDate.setText(DateFormats.shortDateFormat.format(paramEntity.getPubdate()));
            }
            else
            {
                paramViewHolder.pubDate.setVisibility(8);
            }
        }
    }

    @Override
    public final void bindViews(View paramView, ViewHolder paramViewHolder)
    {
        // Runs once per newly inflated row. Title and description colours are set again in
        // bindEntity on every bind.
        paramViewHolder.listRow = ((ViewGroup)paramView.findViewById(R.id.list_row));
        paramViewHolder.title = ((TextView)paramView.findViewById(R.id.entryTitle));
        paramViewHolder.description = ((TextView)paramView.findViewById(R.id.entryDescription));
        paramViewHolder.author = ((TextView)paramView.findViewById(R.id.authorName));
        paramViewHolder.pubDate = ((TextView)paramView.findViewById(R.id.pubDate));
        paramViewHolder.audioIcon = ((ImageView)paramView.findViewById(R.id.entryAudioIcon));
        paramViewHolder.geoIcon = ((ImageView)paramView.findViewById(R.id.entryGeoIcon));
        paramViewHolder.movieIcon = ((ImageView)paramView.findViewById(R.id.entryMovieIcon));
        AppConfig localAppConfig = SystemManager.getInstance().getConfigService().getConfig();
        paramViewHolder.description.setTextColor(localAppConfig.getHeaderStyle().getSummaryColor());
        paramViewHolder.title.setTextColor(localAppConfig.getHeaderStyle().getTitleColor());
        // The date keeps a fixed colour from resources instead of a configured one.
        paramViewHolder.pubDate.setTextColor(this.context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final View createView(LayoutInflater paramLayoutInflater)
    {
        // Inflated with no parent; the list view attaches the row itself.
        return paramLayoutInflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final ImageView findIconView(View paramView)
    {
        return (ImageView)paramView.findViewById(R.id.entryIcon);
    }
}
