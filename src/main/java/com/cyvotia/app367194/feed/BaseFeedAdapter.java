/*
 * Base list adapter that turns a list of feed entities into reusable row views and attaches each
 * row's image from the shared image cache. getView creates a row through the subclass hooks
 * createView, bindViews and findIconView, keeps those lookups in a ViewHolder tag, then calls
 * bindEntity and resolves the row image. An image missing from the cache is requested once per URL
 * and tracked in pendingImages until reset clears it; the response callback given at construction
 * receives the result.
 */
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

public abstract class BaseFeedAdapter extends BaseAdapter
{
    protected Context context;
    private ResponseCallback callback;
    private List entities;
    private boolean enabled = true;
    private Feed feed;
    private LayoutInflater inflater;
    private boolean loading = false;
    /**
     * URLs whose image load has already been requested; stops getView from asking the cache again
     * for the same URL on every redraw.
     */
    private Set pendingImages = null;
    private String title;

    public BaseFeedAdapter(Context context, ResponseCallback callback)
    {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.pendingImages = new TreeSet();
        this.context = context;
    }

    public abstract void bindEntity(ViewHolder holder, Entity entity);

    public abstract void bindViews(View view, ViewHolder holder);

    public abstract View createView(LayoutInflater inflater);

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
        // A null entity list counts as empty, so the list shows no rows before setEntities is
        // called.
        return this.entities == null ? 0 : this.entities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.entities == null ? null : this.entities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public final String getTitle()
    {
        return this.title;
    }

    /**
     * Clearing pendingImages lets the next getView calls request every missing image again.
     */
    public final void reset()
    {
        Analytics.getLogger().logDebug("Adapter reset");
        if (this.pendingImages != null)
            this.pendingImages.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Entity entity = (Entity)this.entities.get(position);
        View view;
        ViewHolder holder;
        // A new row gets its holder filled once and stored as the view's tag; recycled rows reuse
        // that holder, so the lookups in bindViews run only once per created view.
        if (convertView == null)
        {
            view = createView(this.inflater);
            holder = new ViewHolder();
            bindViews(view, holder);
            holder.icon = findIconView(view);
            holder.icon.setVisibility(View.GONE);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }
        holder.entity = entity;
        // A failure while binding one row is logged and the row's image is still resolved, so one
        // bad entity does not break the list.
        try
        {
            bindEntity(holder, entity);
        }
        catch (Exception e)
        {
            ErrorLogger.logThrowable(e);
        }
        String imageUrl = entity.getThumbnailUrl();
        // The thumbnail URL is preferred; the full image URL is used only when isNullOrLiteralNull
        // rejects the thumbnail URL.
        if (StringUtils.isNullOrLiteralNull(imageUrl))
            imageUrl = entity.getImageUrl();
        if (!StringUtils.isNullOrLiteralNull(imageUrl))
        {
            Analytics.getLogger().logInfo("Feed entry has image [" + imageUrl + "]");
            ImageCacheRef imageRef = (ImageCacheRef)SystemManager.getInstance().getImageService().getImageCache().get(imageUrl);
            boolean showImage = false;
            if ((imageRef != null) && (imageRef.getDrawable() != null))
            {
                // A recycled bitmap cannot be drawn, so its URL is dropped from pendingImages to
                // allow a fresh request below.
                if (imageRef.getDrawable().isRecycled())
                    this.pendingImages.remove(imageUrl);
                else
                    showImage = true;
            }
            if (showImage)
            {
                IntPair size = imageRef.getSize();
                // Example: a 40 by 50 image sums to 90 and stays hidden, while a 60 by 50 image
                // sums to 110 and is shown.
                int widthPlusHeight = size.first + size.second;
                // images whose width plus height is below 100 are not shown
                showImage = widthPlusHeight >= 100;
                if (!showImage)
                    Analytics.getLogger().logInfo("image is too small [" + widthPlusHeight + "], ");
            }
            // The icon is cleared and hidden first because a recycled row may still show the
            // previous entity's image.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
            if (showImage)
            {
                holder.icon.setImageDrawable(imageRef.getDrawable());
                holder.icon.setVisibility(View.VISIBLE);
            }
            else if ((imageRef != null) && (!this.pendingImages.contains(imageUrl)))
            {
                Analytics.getLogger().logInfo("No image for [" + imageUrl + "], last result was [" + ResultCodes.getCodeName(imageRef.getResult()) + "]. Requesting...");
                // A cache record without a usable image is requested only if its URL is not
                // already pending; the callback given at construction receives the response.
                this.pendingImages.add(imageUrl);
                SystemManager.getInstance().getImageService().getImageCache().load(imageUrl, this.callback);
            }
            else if (imageRef == null)
            {
                Analytics.getLogger().logWarn("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
            }
        }
        else
        {
            Analytics.getLogger().logInfo("Feed entry has NO image");
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    public abstract ImageView findIconView(View view);

    public final boolean isLoading()
    {
        return this.loading;
    }

    /**
     * enabled is read and written under the adapter's lock; FeedScrollListener turns it off while
     * the list moves and back on when it stops.
     */
    public final synchronized boolean isEnabled()
    {
        return this.enabled;
    }

    protected final synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void setEntities(List entities)
    {
        this.entities = entities;
    }

    public final void setFeed(Feed feed)
    {
        this.feed = feed;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Raises the loading flag; FeedScrollListener clears it and redraws the list once scrolling
     * stops.
     */
    public final synchronized void beginLoading()
    {
        this.loading = true;
    }

    public final synchronized void endLoading()
    {
        this.loading = false;
    }
}
