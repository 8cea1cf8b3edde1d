package com.cyvotia.app367194.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.image.cache.ImageCacheRef;
import com.cyvotia.app367194.ui.ViewHolder;
import com.cyvotia.app367194.util.IntPair;
import com.cyvotia.app367194.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base adapter for feed rows. Subclasses supply the layout and the binding; this class handles row
 * reuse and the entry image. pendingImages holds urls already requested, so each is requested once
 * until reset clears the set.
 */
public abstract class BaseFeedAdapter extends BaseAdapter
{
    protected Context context;
    private ResponseCallback callback;
    private List entities;
    private boolean enabled = true;
    private Feed feed;
    private LayoutInflater inflater;
    private boolean loading = false;
    private Set pendingImages = null;
    private String title;

    public BaseFeedAdapter(Context paramContext, ResponseCallback paramResponseCallback)
    {
        this.inflater = LayoutInflater.from(paramContext);
        this.callback = paramResponseCallback;
        this.pendingImages = new TreeSet();
        this.context = paramContext;
    }

    public abstract void bindEntity(ViewHolder paramViewHolder, Entity paramEntity);

    public abstract void bindViews(View paramView, ViewHolder paramViewHolder);

    public abstract View createView(LayoutInflater paramLayoutInflater);

    public final Feed getFeed()
    {
        return this.feed;
    }

    public final List getEntities()
    {
        return this.entities;
    }

    @Override
    public int getCount()
    {
        // With no entities set, the count is 0 and getItem returns null.
        return this.entities == null ? 0 : this.entities.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.entities == null ? null : (Entity)this.entities.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        // The id is the position, so ids are not stable when the list changes.
        return paramInt;
    }

    public final String getTitle()
    {
        return this.title;
    }

    /**
     * Clearing the pending set lets every image be requested again.
     */
    public final void reset()
    {
        Analytics.getLogger().logDebug("Adapter reset");
        if (this.pendingImages != null)
            this.pendingImages.clear();
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // Reads entities directly, so it relies on the list only asking for positions below
        // getCount.
        Entity localEntity = (Entity)this.entities.get(paramInt);
        View localView;
        ViewHolder localViewHolder;
        if (paramView == null)
        {
            // A new row starts with its icon hidden. The holder is stored in the tag so reused
            // rows skip the view lookups.
            localView = createView(this.inflater);
            localViewHolder = new ViewHolder();
            bindViews(localView, localViewHolder);
            localViewHolder.icon = findIconView(localView);
            localViewHolder.icon.setVisibility(8);
            localView.setTag(localViewHolder);
        }
        else
        {
            localViewHolder = (ViewHolder)paramView.getTag();
            localView = paramView;
        }
        localViewHolder.entity = localEntity;
        try
        {
            // A binding failure is logged so the row still returns and its image is still handled.
            bindEntity(localViewHolder, localEntity);
        }
        catch (Exception localException)
        {
            ErrorLogger.logThrowable(localException);
        }
        // The thumbnail is preferred; the full image url is used only when there is no thumbnail.
        String str = localEntity.getThumbnailUrl();
        if (StringUtils.isNullOrLiteralNull(str))
            str = localEntity.getImageUrl();
        if (!StringUtils.isNullOrLiteralNull(str))
        {
            Analytics.getLogger().logInfo("Feed entry has image [" + str + "]");
            ImageCacheRef localImageCacheRef = (ImageCacheRef)SystemManager.getInstance().getImageService().getImageCache().get(str);
            boolean bool = false;
            if ((localImageCacheRef != null) && (localImageCacheRef.getDrawable() != null))
            {
                if (localImageCacheRef.getDrawable().isRecycled())
                    this.pendingImages.remove(str);
                else
                    bool = true;
            }
            if (bool)
            {
                // Width plus height is compared against 100: a 60x30 image gives 90 and stays
                // hidden, while 60x40 gives 100 and is shown.
                IntPair localIntPair = localImageCacheRef.getSize();
                int i = localIntPair.first + localIntPair.second;
                // images whose width plus height is below 100 are not shown
                bool = i >= 100;
                if (!bool)
                    Analytics.getLogger().logInfo("image is too small [" + i + "], ");
            }
            // Cleared and hidden first, so a recycled row never shows the previous entry's image.
            localViewHolder.icon.setImageBitmap(null);
            localViewHolder.icon.setVisibility(8);
            if (bool)
            {
                localViewHolder.icon.setImageDrawable(localImageCacheRef.getDrawable());
                localViewHolder.icon.setVisibility(0);
            }
            else if ((localImageCacheRef != null) && (!this.pendingImages.contains(str)))
            {
                Analytics.getLogger().logInfo("No image for [" + str + "], last result was [" + ResultCodes.getCodeName(localImageCacheRef.getResult()) + "]. Requesting...");
                this.pendingImages.add(str);
                SystemManager.getInstance().getImageService().getImageCache().load(str, this.callback);
            }
            else if (localImageCacheRef == null)
            {
                Analytics.getLogger().logWarn("No cache record for [" + str + "].  This should not happen. Check the cache factory for this type.");
            }
        }
        else
        {
            Analytics.getLogger().logInfo("Feed entry has NO image");
            localViewHolder.icon.setImageBitmap(null);
            localViewHolder.icon.setVisibility(8);
        }
        return localView;
    }

    public abstract ImageView findIconView(View paramView);

    public final boolean isLoading()
    {
        return this.loading;
    }

    public final synchronized boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Toggled by FeedScrollListener as scrolling starts and stops.
     */
    protected final synchronized void setEnabled(boolean paramBoolean)
    {
        this.enabled = paramBoolean;
    }

    public final void setEntities(List paramList)
    {
        this.entities = paramList;
    }

    public final void setFeed(Feed paramFeed)
    {
        this.feed = paramFeed;
    }

    public final void setTitle(String paramString)
    {
        this.title = paramString;
    }

    public final synchronized void beginLoading()
    {
        this.loading = true;
    }

    /**
     * FeedScrollListener calls this when scrolling stops and then redraws the list.
     */
    public final synchronized void endLoading()
    {
        this.loading = false;
    }
}
