/*
 * Launch screen. onCreate starts the analytics, config, message, platform, image, database and
 * feed services in that order. With no splash url configured it goes straight on. Otherwise it
 * shows the splash layout, loads the feed for the last-used key or the default module, and starts
 * a daemon SplashWaitThread bounded by splash.max.ms (default 5000). A 10001 message holds the
 * splash until splash.min.ms (default 3000) has passed since it appeared, then calls goToMain.
 * goToMain opens LoginActivity when login is configured and MainActivity otherwise.
 */
package com.cyvotia.app367194.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.cache2.CacheKey;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.login.LoginActivity;
import com.cyvotia.app367194.util.StringUtils;

public class SplashActivity extends BaseActivity {
	// application is launched
	// splash screen is shown

	long startTime;
	/**
	 * Cleared in onCreate and set as soon as a 10001 message is handled, before the minimum wait.
	 */
	boolean minTimeElapsed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.minTimeElapsed = false;
		try {

			SystemManager.getInstance().getAnalytics().start(this);
			SystemManager.getInstance().getConfigService().start(this);
			SystemManager.getInstance().getMessageService().start(this);
			SystemManager.getInstance().getPlatformService().start(this);
			SystemManager.getInstance()
					.getImageService().start(this);

			SystemManager.getInstance()
					.getDatabaseService().start(this);
			SystemManager.getInstance().getFeedService().start(this);

			Analytics.getLogger().logDebug(
					"Splash Activity Starting");

			// remove animation from launch
			this.getWindow().setWindowAnimations(0);

			if (!StringUtils.isNullOrLiteralNull(SystemManager
					.getInstance().getConfigService().getConfig().getSplashUrl())) {
				// set the splash
				setContentView(R.layout.splash_screen);

				// The point handleMessage measures the minimum display time from. It is set only
				// when the splash is shown.
				startTime = System.currentTimeMillis();

				// get max time from config
				final int maxTime = SystemManager.getInstance()
						.getConfigService().getConfigStore().getInt("splash.max.ms",
								5000);

				// determine key to use for the image
				final CacheKey lastAddress = SystemManager.getInstance()
						.getMessageService().getCurrentKey();
				String url = null;
				// The last-used key wins; the default module's url is the fallback.
				if (lastAddress != null) {
					url = lastAddress.key;
				} else {
					url = SystemManager.getInstance().getConfigService().getConfig()
							.getDefaultModule().getUrl();
				}

				SplashLoadCallback loadCallback = new SplashLoadCallback(this);
				// Load the image
				SystemManager.getInstance().getFeedService().getFeedStore().loadFeed(
						url, loadCallback);

				// wait at most the max time for the image
				final SplashWaitThread thread = new SplashWaitThread(this,
						maxTime, loadCallback);
				// A daemon thread does not keep the process alive on its own.
				thread.setDaemon(true);
				thread.start();
			} else {
				goToMain();
			}

		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
			// A failure in any service start or splash setup still moves on past the splash.
			goToMain();
		}
	}

	/**
	 * Both branches finish the splash with no animation, using FLAG_ACTIVITY_NO_ANIMATION on the
	 * intent plus overridePendingTransition(0, 0) after finish.
	 */
	final void goToMain() {
		Analytics.getLogger().logDebug(
				"Splash screen going to main...");

		// Show the Real Screen
		if (SystemManager.getInstance().getConfigService().getConfig()
				.getLogin()) {
			final String loginURL = SystemManager.getInstance()
					.getConfigService().getConfig().getLoginUrl();
			Intent intent = new Intent(this, LoginActivity.class);
			// The login screen receives the configured login url under this extra key.
			intent.putExtra("com.cyvotia.app367194.UiExtra.URL", loginURL);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(intent);
			this.finish();
			overridePendingTransition(0, 0);
		}
	}

	protected final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 10001:
			try {
				minTimeElapsed = true;
				final int minTime = SystemManager.getInstance()
						.getConfigService().getConfigStore().getInt("splash.min.ms",
								3000);
				// Worked example: with minTime 3000 and the message arriving 1200 ms after the
				// splash appeared, the handling thread sleeps 1800 ms. At 3000 ms or later it does
				// not sleep.
				final long elapsedTime = (System.currentTimeMillis() - startTime);
				if (elapsedTime < minTime) {
					// pause for the rest of the min time;
					try {
						Thread.sleep(minTime - elapsedTime);
					} catch (final InterruptedException e) {
						// Swallow
					}
				}
			} catch (Exception e) {
				ErrorLogger.logThrowable(e);
			} finally {
				// The finally block moves on to the next screen even if reading the config fails
				// or the sleep is interrupted.
				goToMain();
			}
			break;

		}
	}

}
