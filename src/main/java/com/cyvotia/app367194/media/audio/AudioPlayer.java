/*
 * Client side of the audio service. connect starts the service and binds to it. Once
 * AudioServiceConnection gets the binder, it stores it in serviceBinder, registers
 * playbackListener, pushes this player's URLs and title, and then calls onConnected. After that,
 * prepare, play, pause and seek can be sent. Service events come back through
 * AudioPlaybackListener to the AudioPlayerListener. serviceBinder, listener and maxPosition are
 * package-visible because those two classes read or write them.
 */
package com.cyvotia.app367194.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app367194.error.ErrorLogger;

public final class AudioPlayer {
	private Intent serviceIntent = null;
	com.cyvotia.remote.IAudioService serviceBinder = null;
	private boolean bound = false;
	AudioPlayerListener listener = null;
	float maxPosition = 0.0f;
	private String mediaUrl;
	private String feedUrl;
	private String title;
	private String defaultMediaUrl;
	private String entryUrl;
	private Context context;
	private boolean prepared = false;

	/**
	 * Built once per player and registered with the service on connect and again before each
	 * prepare, since the service keeps only the last registered callback.
	 */
	final com.cyvotia.remote.AudioServiceCallbackBinder playbackListener = new AudioPlaybackListener(this);
	private ServiceConnection connection = new AudioServiceConnection(this);

	public AudioPlayer() {
	}

	public String getUrl() {
		// Falls back to the URL given to connect when unbound or when the remote call fails.
		if (serviceBinder != null) {
			try {
				return serviceBinder.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorLogger.logThrowable(e);
			}
		}
		return defaultMediaUrl;
	}

	public void connect(Context activity, String feedUrl, String title, String entryUrl, String mediaUrl, AudioPlayerListener listener) {
		this.context = activity;
		this.listener = listener;

		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.defaultMediaUrl=mediaUrl;
		this.entryUrl = entryUrl;

		serviceIntent = new Intent(activity, AudioService.class);
		// Starting the service, not just binding to it, keeps it alive after unbind until
		// stopService; releaseService relies on this to let playback go on.
		activity.startService(serviceIntent);

		this.context = activity;
		// prepared only records that the bind request was accepted; stop checks it before
		// releasing the service's player.
		if (!bindService()) {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		} else {
			prepared = true;
		}
	}

	public float getBufferedPercent() {
		try {
			if (serviceBinder != null){
				// The service stores the raw MediaPlayer percent, so this is on a 0 to 100 scale,
				// while onBuffering receives a 0 to 1 fraction.
				return serviceBinder.getBufferedPercent();
			}
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		return 0.0f;
	}


	public int getDuration(){
		try {
			if (serviceBinder != null){
				// 0 comes back when unbound or on failure, and also when the service found its
				// player in a bad state and began rebuilding it.
				return serviceBinder.getDuration();
			}
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		return 0;
	}


	public boolean isPlaying(){
		try {
			return (serviceBinder != null && serviceBinder.isPlaying());
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
		return false;
	}


	public void startProgressUpdates(){
		try {
			if (serviceBinder != null){
				serviceBinder.startProgressUpdates();
			}
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
	}


	public void stopProgressUpdates(){
		try {
			if (serviceBinder != null){
				serviceBinder.stopProgressUpdates();
			}
		} catch (Exception e) {
			ErrorLogger.logThrowable(e);
		}
	}

	public void prepare() {
		try {
			// If called before the binder connects, this fails and the error reaches the listener
			// through onError. The service is shared, and another player (the video screen's) may
			// have replaced its media and callback, so this player's are handed to it again first.
			serviceBinder.registerCallback(playbackListener);
			initService();
			serviceBinder.prepare();
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
			if (listener != null) {
				listener.onError(ex.getMessage());
			}
		}
	}

	public void play() {
		try {
			// Before the binder connects, serviceBinder is null and the resulting exception is
			// only logged, with no listener callback; pause and seekTo behave the same.
			serviceBinder.play();
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
		}
	}

	public void stop() {
		if (prepared) {
			try {
				// Releasing the service's player also stops its progress thread and clears the
				// notification, and resetting the flag prevents a second release.
				serviceBinder.release();
			} catch (Exception e) {
				ErrorLogger.logThrowable(e);
			}

			prepared = false;
		}
	}

	public void releaseService() {
		// isPlaying is false when unbound, so in that case the service is stopped as well.
		if (!isPlaying()) {
			stop();

			//only stop the service if we aren't currently playing a song
			context.stopService(serviceIntent);
		}

		unbindService();
	}

	public void disconnect() {
		unbindService();
	}

	public void pause() {
		try {
			serviceBinder.pause();
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
		}
	}

	public void togglePause() {
		try {
			// The choice follows the service's current state, not any state kept in this object.
			if (serviceBinder.isPlaying()) {
				serviceBinder.pause();
			} else {
				serviceBinder.resume();
			}
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
		}
	}

	public void seekTo(int progress) {
		try {
			// progress goes straight to MediaPlayer.seekTo, which takes milliseconds.
			serviceBinder.seekTo(progress);
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
		}
	}

	final void initService() {
		try {
			// The service moves its previous non-empty URL into lastMediaUrl before storing these
			// values.
			serviceBinder.init(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception ex) {
			ErrorLogger.logThrowable(ex);
		}
	}

	public boolean bindService() {
		// BIND_AUTO_CREATE creates the service if needed; a false result means the bind was
		// refused, and connect reports it through onError.
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public void unbindService() {
		// The bound flag stops a second unbind from reaching Android, which rejects unbinding a
		// connection that is not registered.
		if (bound) {
			if (serviceBinder != null) {
				try {
					// This clears the service's single callback slot even if another player
					// registered after this one.
					serviceBinder.unregisterCallback();
				} catch (Exception e) {
					ErrorLogger.logThrowable(e);
				}
			}
			context.unbindService(connection);
			bound = false;
		}
	}
}
