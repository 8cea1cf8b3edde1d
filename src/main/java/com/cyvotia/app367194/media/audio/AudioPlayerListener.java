/*
 * Events an AudioPlayer user receives: AudioServiceConnection calls onConnected, and
 * AudioPlaybackListener relays the service's playback events.
 */
package com.cyvotia.app367194.media.audio;

public interface AudioPlayerListener {
	void onConnected();

	void onError(String msg);

	void onStarted();

	void onResumed();

	void onPaused();

	void onReleased();

	void onSeekComplete();

	void onProgress(float progress);

	void onBuffering(float buffered);

	void onPrepared();

	void onCompleted();
}
