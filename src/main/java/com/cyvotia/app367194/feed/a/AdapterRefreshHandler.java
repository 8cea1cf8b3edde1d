/*
 * Handles a message by refreshing a feed adapter: either its rows are redrawn or its loading is
 * started, depending on whether it is enabled.
 */
package com.cyvotia.app367194.feed.a;

import android.os.Message;

import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.feed.BaseFeedAdapter;
import com.cyvotia.app367194.handler.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {

	private BaseFeedAdapter adapter;
	
	public AdapterRefreshHandler(BaseFeedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void handle(BaseActivity activity, Message message) {
		// An enabled adapter only needs its existing rows redrawn; a disabled one starts loading
		// instead.
		if (adapter.isEnabled()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.beginLoading();
		}
	}

}
