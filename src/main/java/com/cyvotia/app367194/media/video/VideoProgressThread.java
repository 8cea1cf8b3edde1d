/*
 * Polls a VideoView on a daemon thread every 500 ms. It reports the position as a fraction of the
 * duration read at construction, but only while playing and when the position has changed. The
 * buffer percentage is reported whenever it changes, playing or not. Between passes the thread
 * waits on its own monitor: pauseUpdates makes later waits indefinite, and resumeUpdates or
 * requestStop notify the monitor to wake it.
 */
package com.cyvotia.app367194.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	public VideoProgressThread(VideoView myVideoView) {
		videoView = myVideoView;
		videoDuration = videoView.getDuration();
		setDaemon(true);
	}

	// True from construction, so a stop requested before run begins is not undone by run.
	private boolean running = true;
	private long pollInterval = 500;
	private VideoView videoView;
	private int videoDuration;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;

	@Override
	public void run() {
		while (running) {
			if (videoView.isPlaying()) {
				int videoPosition = videoView.getCurrentPosition();
				if (lastPosition != videoPosition) {
					// 15000 of 60000 ms gives 0.25, and a zero duration gives infinity or NaN
					// rather than an exception.
					float progress = (float) videoPosition / videoDuration;
					onProgress(progress);
					lastPosition = videoPosition;
				}
			}
			// Passed on as the 0 to 100 integer widened to float; lastBuffer starts at -1, so the
			// first pass always reports.
			int bufferPercent = videoView.getBufferPercentage();
			if (lastBuffer != bufferPercent) {
				onBufferUpdate(bufferPercent);
				lastBuffer = bufferPercent;
			}

			synchronized (this) {
				if (running) {
					try {
						if (paused) {
							wait();
						} else {
                            wait(pollInterval);
                        }
					} catch (InterruptedException ex) {
					}
				}
			}
		}
	}

	/**
	 * There is no notify here, so the flag takes effect at the thread's next wait, after the
	 * current 500 ms wait ends.
	 */
	public final synchronized void pauseUpdates() {
		paused = true;
	}

	public final synchronized void resumeUpdates() {
		paused = false;
		notifyAll();
	}

	public final synchronized void requestStop() {
		running = false;
		notifyAll();
	}

	public abstract void onProgress(float progress);

	public abstract void onBufferUpdate(float percent);
}
