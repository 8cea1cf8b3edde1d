/*
 * Background Android service holding the single MediaPlayer, progress thread and remote callback
 * for audio playback. AudioServiceStub, returned from onBind, drives these fields. The service
 * itself is the player's listener for prepared, buffering, seek and completion events and forwards
 * each to the callback. Caught errors go through reportError. On destroy it releases the player,
 * stops polling and removes its notification.
 */
package com.cyvotia.app367194.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.media.MediaProgressThread;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	MediaPlayer mediaPlayer;
	MediaProgressThread progressThread;
	NotificationManager notificationManager;

	/**
	 * A single slot: whoever registered last receives the events.
	 */
	com.cyvotia.remote.IAudioServiceCallback callback;

	float bufferedPercent = 0.0f;
	String mediaUrl;
	String feedUrl;
	String entryUrl;
	String title;
	String lastMediaUrl;
	/**
	 * A string resource id doubles as the notification id, so play, resume, pause, release and
	 * destroy all address the same notification.
	 */
	int notificationId = R.string.audio_service_started;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Analytics.getLogger().logInfo("MediaPlayerService onStartCommand");

		// START_STICKY asks Android to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		Analytics.getLogger().logInfo("MediaPlayerService onDestroy");

		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception ex){
				reportError(ex);
			}
		}
		// The progress thread would keep polling the released player.
		if (progressThread != null) {
			progressThread.requestStop();
		}

		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent){
		return binder;
	}

	/**
	 * Handed to each binding client, so all clients drive the same player and fields.
	 */
	private final com.cyvotia.remote.AudioServiceBinder binder = new AudioServiceStub(this);

	public void onPrepared(MediaPlayer mp) {
		if (callback != null){
			try {
				callback.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}


	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only growth is reported: 40 sends 0.4, and a later 35 is ignored. prepare and release
		// reset bufferedPercent to 0, so a new player starts over.
		if (callback != null && bufferedPercent < percent){
			bufferedPercent = percent;
			try {
				callback.onBufferingUpdate((float)percent / 100.0f);
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			try {
				callback.onCompletion();
			} catch (RemoteException e) {
				reportError(e);
			}
		}
	}

	/**
	 * Logs, then tries to pass the message to the callback; a failure there is only logged, not
	 * reported again.
	 */
	final void reportError(Exception ex) {
		ErrorLogger.logThrowable(ex);
		if (callback != null) {
			try {
				callback.onError(ex.getMessage());
			} catch (RemoteException e) {
				ErrorLogger.logThrowable(e);
			}
		}
	}

	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
