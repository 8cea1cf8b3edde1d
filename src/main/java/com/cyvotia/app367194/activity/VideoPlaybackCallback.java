/*
 * The video screen's listener for the audio player, using the media audio package's
 * AudioPlayerListener interface rather than the same-named class in this package. Its only effect
 * is in onConnected: audio that is already playing when the connection is made is stopped, so it
 * does not play over the video.
 */
package com.cyvotia.app367194.activity;

import com.cyvotia.app367194.media.audio.AudioPlayerListener;

/**
 * Stops the audio player once it connects; all other events are ignored.
 */
final class VideoPlaybackCallback implements AudioPlayerListener {
    
    private VideoViewActivityNew activity;

    VideoPlaybackCallback(VideoViewActivityNew videoViewActivityNew) {
        activity = videoViewActivityNew;
    }

    @Override
    public final void onBuffering(float percentBuffered) {}

    @Override
    public final void onConnected() {
        // A player that is connected but not playing is left untouched.
        if(activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.stop();
        }
    }

    @Override
    public final void onError(String errorText) {}

    @Override
    public final void onPaused() {}

    @Override
    public final void onProgress(float percentComplete) {}

    @Override
    public final void onReleased() {}

    @Override
    public final void onResumed() {}

    @Override
    public final void onSeekComplete() {}

    @Override
    public final void onStarted() {}

    @Override
    public final void onPrepared() {}

    @Override
    public final void onCompleted() {}
}
