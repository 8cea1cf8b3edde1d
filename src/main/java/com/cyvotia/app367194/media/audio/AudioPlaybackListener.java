/*
 * Receives the audio service's remote callbacks for one AudioPlayer and relays them to that
 * player's current listener. The listener field is checked for null on each event because it may
 * be absent or replaced by connect. Seek-complete and released events arrive here but are not
 * relayed. Buffering updates also raise the player's maxPosition.
 */
package com.cyvotia.app367194.media.audio;

final class AudioPlaybackListener extends com.cyvotia.remote.AudioServiceCallbackBinder {
	private AudioPlayer player;

	AudioPlaybackListener(AudioPlayer mediaPlayer) {
		player = mediaPlayer;
	}

	@Override
	public final void onStarted() {
		if (player.listener != null){
			player.listener.onStarted();
		}
	}

	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (player.listener != null){
			player.listener.onResumed();
		}
	}

	@Override
	public final void onReleased() {
	}

	@Override
	public final void onProgress(float progress) {
		if (player.listener != null){
			player.listener.onProgress(progress);
		}
	}

	@Override
	public final void onPrepared() {
		if (player.listener != null){
			player.listener.onPrepared();
		}
	}

	@Override
	public final void onPaused() {
		if (player.listener != null) {
			player.listener.onPaused();
		}
	}

	@Override
	public final void onError(String msg) {
		if (player.listener != null){
			player.listener.onError(msg);
		}
	}

	@Override
	public final void onCompletion() {
		if (player.listener != null) {
			player.listener.onCompleted();
		}
	}

	@Override
	public final void onBufferingUpdate(float buffer) {
		// maxPosition keeps the highest buffered fraction seen, so 0.4 followed by 0.3 leaves it
		// at 0.4.
		if (buffer > player.maxPosition) {
			player.maxPosition = buffer;
		}

		if (player.listener != null) {
			player.listener.onBuffering(buffer);
		}
	}
}
