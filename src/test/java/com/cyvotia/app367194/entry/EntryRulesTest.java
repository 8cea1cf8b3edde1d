/*
 * Covers the edge cases of the entry page, the audio and video players and the map: an entry the
 * feed lacks, links that need a browser, seeks past the buffered part, streams and videos that
 * fail, audio that outlives its page, and an address lookup with no result. The audio service is
 * bound before each test, and MapTest's DeviceGeocoder shadow replaces the geocoder.
 */
package com.cyvotia.app367194.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.MapViewActivity;
import com.cyvotia.app367194.activity.VideoViewActivityNew;
import com.cyvotia.app367194.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The rules, branches and error paths the entry, audio, video and map jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class EntryRulesTest extends EntryTestBase {

    @Before
    public void device() {
        bindAudioService();
    }

    @Test
    public void unknownEntryGoesBackToMain() {
        // The entry address is not in the served feed, so the page has nothing to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/feeds/news.xml")
                .putExtra("entry_url", "http://127.0.0.1:8765/news/gone.html");
        entry = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // The page sends the user to the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void otherLinksOpenInABrowserOrShowAnError() throws Exception {
        WebViewActivity page = openEntry(1);
        tap(page, "http://127.0.0.1:8765/news/other.html");
        // No browser yet, so the app shows an error dialog instead of starting anything.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(nextStarted(page));

        browserInstalled();
        tap(page, "http://127.0.0.1:8765/news/other.html");
        // Once a browser exists, the same tap opens the link, carried as the intent's data.
        assertEquals(Uri.parse("http://127.0.0.1:8765/news/other.html"), nextStarted(page).getData());
    }

    @Test
    public void seekingStopsAtWhatIsBuffered() {
        WebViewActivity page = openEntry(0);
        tap(page, "playaudio://this-does-not-matter");
        TestSupport.until(() -> players.size() == 1 && players.get(0).isPlaying(), 5000);
        MediaPlayer player = players.get(0);
        buffered(player, 40);
        SeekBar seek = page.findViewById(R.id.audiobar_progress);
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        drag.onStopTrackingTouch(seek);
        // Dragging to the end is capped at the buffered part: the bounds of 24 000 and 25 000 ms
        // fit a 60 000 ms stream, 40 % of which is 24 000.
        TestSupport.until(() -> player.getCurrentPosition() >= 24000, 5000);
        assertTrue(player.getCurrentPosition() < 25000);
    }

    @Test
    public void streamThatFailsShowsAnError() {
        // Registered before the tap, this makes the shadow player throw IOException when it is
        // given the AUDIO source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AUDIO)), new IOException("unreachable"));
        WebViewActivity page = openEntry(0);
        tap(page, "playaudio://this-does-not-matter");
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getText(R.string.audio_error_message),
                Shadows.shadowOf(error).getMessage());
        // The spinner must be hidden again, so a failed load leaves no busy indicator behind.
        assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
    }

    @Test
    public void audioPlaysOnAfterTheEntryClosesUntilAVideoStarts() {
        WebViewActivity page = openEntry(0);
        tap(page, "playaudio://this-does-not-matter");
        TestSupport.until(() -> players.size() == 1 && players.get(0).isPlaying(), 5000);
        // Destroying the page leaves the player playing, so playback is not tied to the page's
        // lifecycle.
        entry.pause().stop().destroy();
        // The controller is already destroyed; clearing the field leaves no reference to the dead
        // activity.
        entry = null;
        assertTrue(players.get(0).isPlaying());

        Intent video = new Intent(page, VideoViewActivityNew.class).putExtra("url",
                "http://127.0.0.1:8765/media/bridge.mp4");
        Robolectric.buildActivity(VideoViewActivityNew.class, video).setup();
        TestSupport.until(() -> !players.get(0).isPlaying(), 5000);
        // Starting a video both stops and releases the player, hence END rather than a paused
        // state.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(0)).getState());
    }

    @Test
    public void videoThatFailsShowsAnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivityNew.class)
                .putExtra("url", "http://127.0.0.1:8765/media/missing.mp4");
        VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class, intent)
                .setup().get();
        VideoView surface = video.findViewById(R.id.video_surface);
        // The listener the activity set on the VideoView is called directly with
        // MEDIA_ERROR_UNKNOWN, as the player would call it on failure.
        Shadows.shadowOf(surface).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(video.getText(R.string.video_error_message),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void addressNotFoundOpensNothing() {
        // Coordinates for which the test expects the DeviceGeocoder shadow to find no address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("lat", "-33.8568").putExtra("long", "151.2153").putExtra("caption", "Far");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        // The menu item is handled, yet with no address nothing starts and the map stays open.
        assertTrue(map.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
        assertNull(nextStarted(map));
        assertFalse(map.isFinishing());
    }
}
