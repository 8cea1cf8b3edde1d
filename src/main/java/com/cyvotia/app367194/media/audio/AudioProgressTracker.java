/*
 * Progress thread for the audio service. It sends each fraction to the service's registered
 * callback, if any, and routes a failed call through reportError, which logs it and tries onError.
 */
package com.cyvotia.app367194.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app367194.media.MediaProgressThread;

final class AudioProgressTracker extends MediaProgressThread {
	private AudioServiceStub stub;

    AudioProgressTracker(AudioServiceStub s, MediaPlayer mediaPlayer) {
		super(mediaPlayer);
		stub = s;
	}

	@Override
	public final void onProgress(float progress) {
		if (stub.service.callback != null) {
			try {
				stub.service.callback.onProgress(progress);
			} catch (Exception ex) {
				stub.service.reportError(ex);
			}
		}
	}
}
