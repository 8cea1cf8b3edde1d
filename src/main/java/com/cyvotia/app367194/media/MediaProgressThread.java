/*
 * Polls a MediaPlayer on a daemon thread and passes its position, as a fraction of the duration,
 * to the subclass's onProgress. A pass reports only when the position has changed since the last
 * report. It then waits on this thread's monitor for the poll interval. requestStop clears running
 * and notifies that monitor, so the loop wakes and ends at once. An IllegalStateException from the
 * player also ends the loop, while other exceptions are logged and polling goes on.
 */
package com.cyvotia.app367194.media;

import android.media.MediaPlayer;

import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.error.ErrorLogger;

public abstract class MediaProgressThread extends Thread {
	public MediaProgressThread(MediaPlayer myMediaPlayer) {
		mediaPlayer = myMediaPlayer;
		// Duration is read once here and never refreshed, so each new MediaPlayer needs a new
		// thread.
		mediaDuration = mediaPlayer.getDuration();
		// A daemon thread does not keep the JVM alive on its own.
		setDaemon(true);
	}

	// True from construction, so a stop requested before run begins is not undone by run.
	private boolean running = true;
	private long pollInterval = 500;
	private MediaPlayer mediaPlayer;
	private int mediaDuration;
	private int lastPosition = -1;
	private boolean paused = false;

	@Override
	public void run() {
		while (running) {
			try {
				if (mediaPlayer.isPlaying()) {
					int mediaPosition = mediaPlayer.getCurrentPosition();
					// lastPosition starts at -1, so the first pass made while playing always
					// reports.
					if (lastPosition != mediaPosition) {
						Analytics.getLogger().logDebug("MediaPlayer current position is " + mediaPosition);
						// Float division: 30000 of 120000 ms gives 0.25, and a zero duration gives
						// infinity or NaN instead of throwing.
						float progress = (float) mediaPosition / mediaDuration;
						onProgress(progress);
						lastPosition = mediaPosition;
					}
				}
			} catch (IllegalStateException ise) {
				ErrorLogger.logThrowable(ise);
				running = false;
			} catch (Exception ex){
				ErrorLogger.logThrowable(ex);
			}

			// Waiting on this object rather than sleeping lets requestStop's notifyAll end the
			// wait early, and the running check skips the wait after a stop.
			synchronized (this) {
				if (running) {
					try {
						if (paused) {
							wait();
						} else {
                            wait(pollInterval);
                        }
					} catch (final InterruptedException ex) {
					}
				}
			}
		}
	}

	public final synchronized void requestStop() {
		running = false;
		notifyAll();
	}

	public abstract void onProgress(float progress);

	public final boolean isRunning() {
		return running;
	}
}
