/*
 * Checks the HTML an entry page gives its WebView: the stylesheet, the header paragraphs built
 * from the feed entry, and the body with its playaudio link. The link menu item opens the entry in
 * a browser, and the share item wraps an ACTION_SEND carrying the entry address in a chooser.
 */
package com.cyvotia.app367194.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest extends EntryTestBase {

    @Test
    public void entryShowsAndMenuSendsIntents() throws Exception {
        WebViewActivity page = openEntry(0);
        ShadowWebView.LoadDataWithBaseURL shown = Shadows.shadowOf(
                (WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL();
        // Passing the HTML as the message prints it when the assertion fails.
        assertTrue(shown.data, shown.data.contains(".UIButton"));
        assertTrue(shown.data.contains("h1 { color: #14285a; }"));
        assertTrue(shown.data.contains("<p id='cyvotia-header-title'>Harbour concert tonight</p>"));
        assertTrue(shown.data.contains("<p id='cyvotia-header-author'>Anna Berg</p>"));
        assertTrue(shown.data.contains("<p id='cyvotia-header-date'>14 Dec 2026"));
        assertTrue(shown.data.contains("harbour stage"));
        assertTrue(shown.data.contains("playaudio://"));

        // Installed first so the app sees an activity able to handle the link.
        browserInstalled();
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_link)));
        assertEquals(Uri.parse("http://127.0.0.1:8765/news/harbour-concert.html"), nextStarted(page).getData());

        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_share)));
        Intent chooser = nextStarted(page);
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8765/news/harbour-concert.html"));
    }
}
