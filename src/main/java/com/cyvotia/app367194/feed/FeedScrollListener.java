package com.cyvotia.app367194.feed;

import android.widget.AbsListView;

/**
 * Keeps the adapter disabled while the list scrolls.
 */
public final class FeedScrollListener
    implements AbsListView.OnScrollListener
{
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter paramBaseFeedAdapter)
    {
        this.adapter = paramBaseFeedAdapter;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
        // State 0 is SCROLL_STATE_IDLE. A load still flagged when scrolling stops is ended and the
        // list redrawn only then.
        if (paramInt != 0)
        {
            this.adapter.setEnabled(false);
        }
        else
        {
            this.adapter.setEnabled(true);
            if (this.adapter.isLoading())
            {
                this.adapter.endLoading();
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
