/*
 * Service-side implementation of the remote audio interface, working directly on AudioService's
 * fields. prepare builds a fresh MediaPlayer with the service as its listener and starts
 * asynchronous preparation, and the service's onPrepared then tells the callback. After that, play
 * starts playback, posts the notification, records the URL and starts the progress tracker. pause,
 * resume and release update the player and the notification and report to the registered callback.
 * Several methods rebuild the player through prepare when it is in a bad state.
 */
package com.cyvotia.app367194.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.FeedLaunchActivity;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.util.StringUtils;

final class AudioServiceStub extends com.cyvotia.remote.AudioServiceBinder {
	final AudioService service;
	AudioServiceStub(AudioService service) {
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String url, String title, String entryUrl) {
		try {
			Analytics.getLogger().logInfo("MediaPlayerService init for " + entryUrl);

			// Example: init with url a and then with url b leaves mediaUrl b and lastMediaUrl a,
			// so getCurrentUrl still reports a until playing b records it; a null or empty
			// previous URL is not copied.
			if (!StringUtils.isNullOrEmpty(service.mediaUrl)) {
				service.lastMediaUrl = service.mediaUrl;
			}

			service.mediaUrl = url;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception ex){
			service.reportError(ex);
		}
	}


	@Override
	public final String getCurrentUrl() {
		// Prefers the last played or replaced URL and falls back to the one set by init.
		return (!StringUtils.isNullOrEmpty(service.lastMediaUrl)) ? service.lastMediaUrl : service.mediaUrl;
	}

	@Override
	public final void seekTo(int progress) {
		try {
			if (service.mediaPlayer != null){
				service.mediaPlayer.seekTo(progress);
			}
		} catch (Exception ex){
			// A seek in an invalid state rebuilds the player from mediaUrl before the error is
			// reported, so playback has to be started again.
			prepare();
			service.reportError(ex);
		}
	}

	@Override
	public final int getDuration() {
		if (service.mediaPlayer != null) {
			try {
				return service.mediaPlayer.getDuration();
			} catch (IllegalStateException ise) {
				// When the player cannot be queried, prepare rebuilds it and 0 is returned
				// meanwhile; isPlaying does the same and returns false.
				prepare();
			}
		}
		return 0;
	}

	@Override
	public final float getBufferedPercent() {
		// Raw MediaPlayer percent, 0 to 100, not the fraction sent through onBufferingUpdate.
		return service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		try {
			if (service.mediaPlayer != null) {
				return service.mediaPlayer.isPlaying();
			}
		} catch (IllegalStateException ise){
			prepare();
		}

		return false;
	}

	@Override
	public final void prepare() {
		try {
			if (service.mediaPlayer != null) {
				// Releasing first stops the old progress thread, cancels the notification and
				// sends onReleased to the callback.
				release();
			}
			// Resets the growth-only filter in onBufferingUpdate so the new source's first update
			// gets through.
			service.bufferedPercent = 0;

			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);

			// Uses mediaUrl as last set by init, so init must run before prepare to load the
			// intended source.
			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));

			// Returns at once and the service's onPrepared fires when ready; MediaPlayer.start
			// before then throws IllegalStateException, which play handles by reporting it and
			// preparing again.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e){
			service.reportError(e);
		}
	}

	@Override
	public final void startProgressUpdates() {
		startProgressTracker();
	}

	@Override
	public final void stopProgressUpdates() {
		if (service.progressThread != null){
			// A Java Thread cannot be restarted, so the reference is dropped and
			// startProgressTracker builds a new one.
			service.progressThread.requestStop();
			service.progressThread = null;
		}
	}


	@Override
	public final void play() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.start();

				// Cancelling before reposting replaces the notification with one carrying a fresh
				// timestamp.
				service.cancelNotification();
				CharSequence text = service.getText(R.string.audio_service_started);

				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
				// The PendingIntent to launch our activity if the user selects this notification
				Intent contentIntent;
				// With an entry URL the notification opens that feed entry, passing url and
				// entry_url extras; without one it opens the main activity.
				if (!StringUtils.isNullOrEmpty(service.entryUrl)) {
					contentIntent = new Intent(service, FeedLaunchActivity.class);
					Bundle args = new Bundle();
					args.putString("url", service.feedUrl);
					args.putString("entry_url", service.entryUrl);

					Analytics.getLogger().logInfo("Audio Service setting notification for entry [" + args.toString() + "]");
					contentIntent.putExtras(args);
				} else {
					contentIntent = new Intent(service, MainActivity.class);
				}
				PendingIntent contentPendingIntent = PendingIntent.getActivity(service, 0, contentIntent, 268500992);

				notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentPendingIntent);

				service.notificationManager.notify(service.notificationId, notification);

				if (service.callback != null) {
					service.callback.onStarted();
				}

				// Set only after start and the notification succeed, so getCurrentUrl reports the
				// URL that began playing.
				service.lastMediaUrl = service.mediaUrl;

				startProgressTracker();
			}
		} catch (Exception ex) {
			service.reportError(ex);
			// The player is rebuilt after the error is reported; a play sent before onPrepared
			// ends up here.
			prepare();
		}
	}

	private void startProgressTracker() {
		// A stopped thread is replaced rather than restarted, and a live one is left alone, so
		// repeated calls don't stack threads.
		if (service.progressThread == null || !service.progressThread.isRunning()) {
			if (service.mediaPlayer != null) {
				// The tracker reads the duration now, so it has to be built for the current
				// player.
				service.progressThread = new AudioProgressTracker(this, service.mediaPlayer);
				service.progressThread.start();
			}
		}
	}


	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				// The notification is shown only while playing, so pausing removes it.
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception ex) {
			service.reportError(ex);
		}

	}


	@Override
	public final void resume() throws RemoteException {
		// Unlike play, failures here are not caught and reach the caller, and neither the progress
		// tracker nor lastMediaUrl is touched.
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();

			service.cancelNotification();
			CharSequence text = service.getText(R.string.audio_service_started);

			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
			// The PendingIntent to launch our activity if the user selects this notification
			Intent contentIntent;
			if (!StringUtils.isNullOrEmpty(service.entryUrl)) {
				contentIntent = new Intent(service, FeedLaunchActivity.class);
				Bundle args = new Bundle();
				args.putString("url", service.feedUrl);
				args.putString("entry_url", service.entryUrl);

				Analytics.getLogger().logInfo("Audio Service setting notification for entry [" + args.toString() + "]");
				contentIntent.putExtras(args);
			} else {
				contentIntent = new Intent(service, MainActivity.class);
			}
			PendingIntent contentPendingIntent = PendingIntent.getActivity(service, 0, contentIntent, 268500992);

			notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentPendingIntent);

			service.notificationManager.notify(service.notificationId, notification);
			if (service.callback != null){
				service.callback.onResumed();
			}
		}
	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null){
				// The released player stays in the field until the next prepare replaces it.
				service.mediaPlayer.release();
				service.cancelNotification();
				if (service.callback != null){
					service.callback.onReleased();
				}
				if (service.progressThread != null){
					service.progressThread.requestStop();
					service.progressThread = null;
				}
			}
			// Reset even with no player, so getBufferedPercent reads 0 after release.
			service.bufferedPercent = 0.0f;
		} catch (Exception ex){
			service.reportError(ex);
		}
	}

	@Override
	public final void registerCallback(com.cyvotia.remote.IAudioServiceCallback callback) {
		// A new registration replaces the previous callback.
		service.callback = callback;
	}

	@Override
	public final void unregisterCallback() {
		// Clears the slot no matter which client registered it.
		service.callback = null;
	}
}
