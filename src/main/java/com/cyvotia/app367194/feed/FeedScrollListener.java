/*
 * Scroll listener that switches its adapter's enabled flag off for any scroll state other than
 * idle and back on when the list is idle.
 */
package com.cyvotia.app367194.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements AbsListView.OnScrollListener
{
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Per-frame scroll positions are not used; only state changes matter.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // A load still flagged when scrolling stops is ended and the list redrawn only then.
        if (scrollState != SCROLL_STATE_IDLE)
        {
            // Both touch scrolling and flinging count as moving here.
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
