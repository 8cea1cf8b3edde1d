/*
 * Plays the entry's audio through the bound audio service end to end. The audio bar appears on the
 * first tap, a video stops the playback, a second tap makes a new player, and the pause, play,
 * seek and close controls act on it. The notification shown while playing leads through
 * FeedLaunchActivity back to a page for the same entry that shows the running playback. Players
 * are read from the players list by index, 0 for the first and 1 for the second.
 */
package com.cyvotia.app367194.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.FeedLaunchActivity;
import com.cyvotia.app367194.activity.VideoViewActivityNew;
import com.cyvotia.app367194.activity.WebViewActivity;
import com.cyvotia.app367194.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends EntryTestBase {
    @Before
    public void device() {
        bindAudioService();
    }

    @Test
    public void playPauseSeekNotificationAndClose() {
        WebViewActivity page = openEntry(0);
        View bar = page.findViewById(R.id.audio_player);
        // Hidden until playback starts.
        assertEquals(View.GONE, bar.getVisibility());

        tap(page, "playaudio://this-does-not-matter");
        // The first tap must produce exactly one player; the wait covers work that finishes after
        // the tap returns.
        TestSupport.until(() -> players.size() == 1 && players.get(0).isPlaying(), 5000);

        // a video opened from the entry stops the audio; back on the entry, it plays again
        ActivityController<VideoViewActivityNew> video = Robolectric.buildActivity(VideoViewActivityNew.class,
                new Intent(page, VideoViewActivityNew.class).putExtra("url", "http://127.0.0.1:8765/media/bridge.mp4")).setup();
        TestSupport.until(() -> !players.get(0).isPlaying(), 5000);
        video.get().findViewById(R.id.btn_video_back).performClick();
        video.pause().stop().destroy();
        tap(page, "playaudio://this-does-not-matter");
        // A second player, not the first one resumed, plays after the video, so the count must
        // reach two.
        TestSupport.until(() -> players.size() == 2 && players.get(1).isPlaying(), 5000);
        MediaPlayer player = players.get(1);
        // The source is AUDIO even though the tapped link carries another host, so the link only
        // triggers playback.
        assertEquals(Uri.parse(AUDIO), Shadows.shadowOf(player).getSourceUri());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.audiobar_pause).getVisibility());

        page.findViewById(R.id.audiobar_pause).performClick();
        // No wait is needed: pausing takes effect within the click.
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.audiobar_play).getVisibility());
        page.findViewById(R.id.audiobar_play).performClick();
        assertTrue(player.isPlaying());

        // the device has buffered the whole stream; the user drags the bar to the middle
        buffered(player, 100);
        SeekBar seek = page.findViewById(R.id.audiobar_progress);
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax() / 2);
        drag.onStopTrackingTouch(seek);
        // With everything buffered the seek is not capped, so half the bar lands at 30 000 ms or
        // later; the bounds fit a 60 000 ms stream.
        TestSupport.until(() -> player.getCurrentPosition() >= 30000, 5000);

        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved content intent is followed as a tap would follow it, by building the activity
        // it names.
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        Intent back = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(FeedLaunchActivity.class, back).setup();
        Intent[] next = new Intent[1];
        // FeedLaunchActivity starts the entry page rather than showing one, so the test captures
        // that intent.
        TestSupport.until(() -> (next[0] = nextStarted()) != null, 10000);
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, next[0]).setup().get();
        assertTrue(Shadows.shadowOf((WebView) again.findViewById(R.id.feed_entry_webview))
                .getLastLoadDataWithBaseURL().data.contains("Harbour concert tonight"));
        // The new page learns the playback state only after its setup, so the test waits for the
        // pause button.
        TestSupport.until(() -> again.findViewById(R.id.audiobar_pause).getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility());

        page.findViewById(R.id.audiobar_close).performClick();
        TestSupport.until(() -> bar.getVisibility() == View.GONE, 3000);
        // END means the player was released, and no notification is left.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
