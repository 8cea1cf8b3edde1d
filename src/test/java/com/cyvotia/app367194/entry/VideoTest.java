/*
 * Drives the video screen from the bridge entry through buffering, play and pause, seeking,
 * control auto-hide and back. A playvideo link tapped in the entry page starts
 * VideoViewActivityNew, and the test builds it from that start. The buffer threshold is read from
 * the shared AppProperties singleton while the screen is set up. The test raises it to 60 for this
 * setup only, then puts back 10. Robolectric does not buffer on its own, so the test plants a
 * MediaPlayer and the buffer percentage in the VideoView by reflection and fires onPrepared by
 * hand.
 */
package com.cyvotia.app367194.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.VideoViewActivityNew;
import com.cyvotia.app367194.activity.WebViewActivity;
import com.cyvotia.app367194.d.AppProperties;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends EntryTestBase {

    @Test
    public void playPauseSeekControlsAndBack() {
        WebViewActivity page = openEntry(1);
        // Only the playvideo scheme matters; the clip URL comes from the entry, as the assert on
        // bridge.mp4 shows.
        tap(page, "playvideo://this-does-not-matter");
        // Playback waits for 60 % of the clip in the buffer.
        Properties settings = ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
        // Set before the screen is built because the threshold is read during setup; the finally
        // block puts back 10, so other tests still see 10 in the shared singleton even if setup
        // throws.
        settings.setProperty("video.buffer.percent", "60");
        VideoViewActivityNew video;
        try {
            video = Robolectric.buildActivity(VideoViewActivityNew.class, nextStarted(page)).setup().get();
        } finally {
            settings.setProperty("video.buffer.percent", "10");
        }
        VideoView surface = video.findViewById(R.id.video_surface);
        assertEquals("http://127.0.0.1:8765/media/bridge.mp4",
                Shadows.shadowOf(surface).getVideoURIString());

        // the device prepares the 60 s clip and buffers half of it, then 60 %
        Shadows.shadowOf(surface).setDuration(60000);
        MediaPlayer device = new MediaPlayer();
        // The shadow keeps no player, so one is planted in the view's private field for playback
        // calls to reach.
        ReflectionHelpers.setField(surface, "mMediaPlayer", device);
        ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 50);
        // The loading dialog is captured before onPrepared so its message can be polled while
        // buffering.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(surface).getOnPreparedListener().onPrepared(device);
        // 50 of the 60 % needed shows as 83 %: 50 * 100 / 60 = 83.3, truncated to 83.
        TestSupport.until(() -> "Buffering... 83%".equals(String.valueOf(Shadows.shadowOf(loading).getMessage())), 5000);
        assertFalse(surface.isPlaying());
        // At 60 % the threshold is met, playback starts, and the loading dialog is dismissed.
        ReflectionHelpers.setField(surface, "mCurrentBufferPercentage", 60);
        TestSupport.until(surface::isPlaying, 5000);
        assertFalse(loading.isShowing());

        ImageButton play = video.findViewById(R.id.btn_video_play);
        play.performClick();
        assertFalse(surface.isPlaying());
        // While paused the button shows the play icon; a second click resumes.
        assertEquals(R.drawable.play_icon, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(surface.isPlaying());

        SeekBar seek = video.findViewById(R.id.video_progress);
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // A quarter of the bar on a 60 s clip seeks to 15000 ms, but only when tracking stops, so
        // the start and stop calls must wrap the change.
        seek.setProgress(seek.getMax() / 4);
        drag.onStopTrackingTouch(seek);
        assertEquals(15000, surface.getCurrentPosition());

        View controls = video.findViewById(R.id.video_controls);
        // The controls hide on their own within 9 s; a touch-down on the surface shows them again
        // within 3 s.
        TestSupport.until(() -> controls.getVisibility() != View.VISIBLE, 9000);
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestSupport.until(() -> controls.getVisibility() == View.VISIBLE, 3000);

        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
    }
}
