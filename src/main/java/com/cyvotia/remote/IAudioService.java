/*
 * Declares the playback controls a bound client calls, and queries for the current URL, duration,
 * buffered share and play state; every method may throw RemoteException like any binder call.
 * registerCallback takes a callback but unregisterCallback takes none, so the service side has to
 * track the one registration itself.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Calls a bound client makes on the audio service.
 */
public interface IAudioService {
	void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferedPercent() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgressUpdates() throws RemoteException;

	void stopProgressUpdates() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(IAudioServiceCallback callback) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
