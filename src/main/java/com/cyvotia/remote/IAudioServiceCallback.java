/*
 * Declares the events the service reports back to its client: preparation, start, pause, resume,
 * finished seeks, completion and release, and errors as a message string, alongside the progress
 * and buffering values.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client; progress and buffering are fractions
 * from 0 to 1.
 */
public interface IAudioServiceCallback {
	void onStarted() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onProgress(float progress) throws RemoteException;

	void onPrepared() throws RemoteException;

	void onPaused() throws RemoteException;

	void onError(String msg) throws RemoteException;

	void onCompletion() throws RemoteException;

	void onBufferingUpdate(float buffer) throws RemoteException;
}
