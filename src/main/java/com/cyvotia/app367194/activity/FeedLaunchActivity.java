package com.cyvotia.app367194.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.media.audio.AudioPlayer;

/**
 * @brief Opens a single feed in the web view once its image has loaded
 */
public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Show Startup screen
			setContentView(R.layout.loading_screen);

			// remove startup animation
			this.getWindow().setWindowAnimations(0);

			// start system services
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseService().start(this);

			// All extras are copied, so WebViewActivity receives every key this activity was
			// given.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(this.getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			final String entryPoint = this.getIntent().getExtras().getString(
					"id");
			// An entry_url supplied by the caller is kept. With a null id, entry_url stays unset.
			if (this.getIntent().getExtras().getString("entry_url") == null
					&& entryPoint != null) {
				// no entry url given, fall back to the id
				intent.putExtra("entry_url", entryPoint);
			}
			// The web view is opened by FeedLaunchListener when this load reports back, not
			// directly here.
			final String entryURL = this.getIntent().getExtras().getString(
					"url");

			// wait for the image before showing the feed
			SystemManager.getInstance().getFeedService().getFeedStore().loadFeed(
					entryURL, new FeedLaunchListener(this, intent));

		} catch (Exception e) {
			// Any startup failure also stops audio playback. Errors raised while stopping are only
			// logged.
			ErrorLogger.logThrowable(e);
			try {
				AudioPlayer player = new AudioPlayer();
				player.bindService();
				player.stop();
				player.unbindService();
			} catch (Exception ee) {
				// Swallow
				ErrorLogger.logThrowable(ee);
			}
		}
	}
}
