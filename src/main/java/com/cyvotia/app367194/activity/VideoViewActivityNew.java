/*
 * Full-screen landscape video player. onCreate connects an AudioPlayer with a
 * VideoPlaybackCallback, reads video.buffer.percent from config and shows a cancellable loading
 * dialog. It then attaches listener objects to the VideoView, the play and back buttons and the
 * seek bar before handing the "url" extra to the VideoView. scheduleHide queues a ControlsHideTask
 * on a daemon Timer, and hideControls and showControls fade the control and navigation bars out
 * and in. controlsVisible records which state they are in, so a repeated show or hide does
 * nothing.
 */
package com.cyvotia.app367194.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.media.audio.AudioPlayer;
import com.cyvotia.app367194.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;
	VideoProgressThread playbackController;
	private ControlsHideTask hideTask;
	AudioPlayer audioPlayer;

	/**
	 * Formats with no decimals and at least one digit: 12.7 gives "13" and 0.2 gives "0".
	 */
	final NumberFormat integerFormat = new DecimalFormat("#0");

	boolean controlsVisible = true;
	/**
	 * Runs on a daemon thread. Once onDestroy cancels it, any later schedule call throws
	 * IllegalStateException.
	 */
	private final Timer hideTimer = new Timer(true);
	private final int hideDelayMs = 5000;
	boolean prepared = false;
	float bufferPercent = .00f;

	ImageButton playButton = null;

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markPrepared(final VideoViewActivityNew activity) {
		activity.prepared = true;
		return true;
	}

	/**
	 * Does nothing when the controls are already hidden. The flag changes at once, while the fade
	 * is still running.
	 */
	static void hideControls(final VideoViewActivityNew activity) {
		if (activity.controlsVisible) {
			// hide the controls
			final View controls = activity
					.findViewById(R.id.video_controls);
			final View navigation = activity
					.findViewById(R.id.video_navigation);
			activity.fadeOut(controls);
			activity.fadeOut(navigation);
			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.videoview);
		audioPlayer = new AudioPlayer();
		audioPlayer.connect(this, null, null, null, null,
				new VideoPlaybackCallback(this));

		this.bufferPercent = SystemManager.getInstance().getConfigService()
				.getConfigStore().getFloat("video.buffer.percent");

		// Forces landscape whatever the device orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Entering full screen mode
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar seekBar = (SeekBar) this.findViewById(R.id.video_progress);
		playButton = (ImageButton) this.findViewById(R.id.btn_video_play);
		final Button backButton = (Button) this.findViewById(R.id.btn_video_back);

		// get params
		final Uri videoURL = Uri.parse(this.getIntent().getExtras().getString(
				"url"));

		// The dialog is indeterminate and cancellable, and VideoCancelListener receives the
		// cancel.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				"Loading...", true, true);
		progressDialog.setOnCancelListener(new VideoCancelListener(this));
		this.videoView = (VideoView) this.findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);

		// The error and prepared listeners receive the same dialog instance, so either can act on
		// it.
		videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));

		playButton.setOnClickListener(new PlayPauseClickListener(this));

		backButton.setOnClickListener(new BackClickListener(this));

		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, progressDialog));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		videoView.setOnTouchListener(new VideoTouchListener(this));
		
		// Every listener is attached before the URI is set, because setting it starts preparing
		// the video.
		videoView.setVideoURI(videoURL);
		
		seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
	}

	@Override
	protected void onDestroy() {
		// Teardown order: the progress thread first, then video playback, then the audio
		// connection, then the hide timer.
		if (this.playbackController != null) {
			this.playbackController.requestStop();
		}

		if (videoView != null) {
			videoView.stopPlayback();
		}

		if (this.audioPlayer != null) {
			audioPlayer.disconnect();
		}

		// Pending hide tasks would touch this screen's views after it is gone.
		hideTimer.cancel();

		prepared = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			// Pausing also switches the button back to the play icon so it matches the stopped
			// video.
			videoView.pause();
			this.playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Returning to the screen shows the controls and starts a new hide countdown.
		this.showControls();
		this.scheduleHide();

		super.onResume();
	}

	final void cancelHideTask() {
		if (this.hideTask != null) {
			// Cancelling the TimerTask removes only that pending hide; the Timer itself keeps
			// running.
			this.hideTask.cancel();
		}

	}

	/**
	 * Cancels any previous and schedules the controls to be hidden after
	 * hideDelayMs.
	 */
	final void scheduleHide() {

		// Only one hide stays pending, and each call restarts the countdown. For example, calls at
		// t=0 and t=3000 hide the controls at t=8000.
		this.cancelHideTask();

		this.hideTask = new ControlsHideTask(this);
		this.hideTimer.schedule(this.hideTask, this.hideDelayMs);
	}

	final void showControls() {
		if (!controlsVisible) {
			// show the controls
			final View controls = VideoViewActivityNew.this
					.findViewById(R.id.video_controls);
			final View navigation = VideoViewActivityNew.this
					.findViewById(R.id.video_navigation);
			fadeIn(controls);
			fadeIn(navigation);
			controlsVisible = true;
		}
	}

	private final void fadeIn(final View control) {
		// Raises the control above its siblings so it draws over the video surface.
		control.getParent().bringChildToFront(control);
		final Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);

		fadeInAnimation.reset();
		fadeInAnimation.setAnimationListener(new VisibilityAnimationListener(this, control
				));
		// Keeps the animation's final alpha once it ends.
		fadeInAnimation.setFillAfter(true);
		control.startAnimation(fadeInAnimation);
	}

	final void fadeOut(final View control) {
		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		fadeOutAnimation.reset();
		// HideOnAnimationEndListener receives the control that is fading out.
		fadeOutAnimation.setAnimationListener(new HideOnAnimationEndListener(control));

		fadeOutAnimation.setFillAfter(true);

		control.startAnimation(fadeOutAnimation);

	}

}
