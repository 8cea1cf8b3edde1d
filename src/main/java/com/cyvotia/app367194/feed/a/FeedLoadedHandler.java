/*
 * Finishes a feed load on screen. It reads the feed URL and view ids from the message, brings back
 * the refresh control, looks the feed up in the feed store and binds its entries to the adapter on
 * the target list view. A found feed leads to the loader view given at construction, a missing one
 * to the error view, and either navigation happens only when that id is not negative.
 */
package com.cyvotia.app367194.feed.a;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.feed.BaseFeedAdapter;
import com.cyvotia.app367194.feed.FeedScrollListener;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
	
	private BaseFeedAdapter adapter;
	
	/**
	 * View id to show once a feed is bound; a negative value leaves navigation to other code,
	 * whether the feed was found or not.
	 */
	private int loaderId;
	
	private FeedScrollListener scrollListener;
	
	public FeedLoadedHandler(BaseFeedAdapter adapter, int loaderId) {
		this.adapter = adapter;
		this.loaderId = loaderId;
	}
	
	@Override
	public final void handle(BaseActivity activity, Message message) {
		Bundle feedData = message.getData();
		String url = feedData.getString("url");
		int listView = feedData.getInt("view");
		int section = feedData.getInt("section_view");
		Analytics.getLogger().logInfo("Feed [" + url + "] loaded");
		AbsListView view = (AbsListView) activity.findViewById(listView);
		View sectionView = activity.findViewById(section);
		// The section view may not contain these children, so each lookup is null-checked before
		// its visibility is changed.
		View logo = sectionView.findViewById(R.id.slider_refresh);
		if (logo != null) logo.setVisibility(View.VISIBLE);		
		View spinner = sectionView.findViewById(R.id.slider_progress);
		if (spinner != null) spinner.setVisibility(View.GONE);
		Feed feed = SystemManager.getInstance().getFeedService().getFeedStore().findFeed(url);
		scrollListener = new FeedScrollListener(adapter);
		view.setOnScrollListener(scrollListener);
		if (feed != null) {
			adapter.setFeed(feed);
			adapter.setTitle(url);
			List entities = feed.getEntries();
			if (entities == null || entities.size() == 0) {
				Analytics.getLogger().logWarn("No entries for feed [" + url + "]");				
			}
			// A null or empty entry list is still handed to the adapter; the check above only logs
			// a warning.
			adapter.setEntities(entities);
			adapter.reset();
			adapter.notifyDataSetChanged();
			view.setAdapter(adapter);
			if (loaderId >= 0) {
				SystemManager.getInstance().getViewService().navigate(loaderId);
			}
		} else {
			Analytics.getLogger().logError("No reference for feed [" + url + "]");
			if (loaderId >= 0) {
				SystemManager.getInstance().getViewService().navigate(R.id.errorview);
			}
		}
	}

}
