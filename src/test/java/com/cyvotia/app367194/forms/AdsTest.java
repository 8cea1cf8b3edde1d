/*
 * Checks that each configured ad type gets the matching ad view on the main screen, the entry
 * screen and the HTML section screen, and that no ad view is made when ads are disabled. Each loop
 * pass restarts the forms fixture, rewrites ad_type in its config, opens the three screens and
 * tears them down in reverse. Each screen's private adView field is read by reflection and checked
 * against its marker layout. A custom ad is a WebView that joins the layout only after
 * onPageFinished, which the test fires by hand.
 */
package com.cyvotia.app367194.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.WebViewActivity;
import com.cyvotia.app367194.d.AppProperties;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void eachAdTypeIsAttachedOnMainEntryAndHtmlScreens() throws Exception {
        // Parallel arrays: types[t] must produce an ad view of class views[t].
        String[] types = { "debug", "custom", "millennial" };
        Class<?>[] views = { ImageView.class, WebView.class, MMAdView.class };
        for (int t = 0; t < types.length; t++) {
            File root = FormsSupport.start();
            // For debug the replacement is identical, so that pass runs the unchanged config.
            TestSupport.editConfig(root, "\"ad_type\": \"debug\"", "\"ad_type\": \"" + types[t] + "\"");
            ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = mainScreen.get();
            assertAttached(main, R.id.ad_marker, views[t]);

            ListView feed = main.findViewById(R.id.feedview);
            // Waits for at least one row, since rows are looked up by title below.
            TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0, 20000);
            for (int i = 0; i < feed.getCount(); i++) {
                // Found by title rather than position, so the order of rows does not matter.
                if ("Bridge opening on film".equals(((Entity) feed.getItemAtPosition(i)).getTitle())) {
                    feed.performItemClick(null, i, i);
                }
            }
            ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class,
                    FormsSupport.next(WebViewActivity.class)).setup();
            assertAttached(entry.get(), R.id.web_ad_marker, views[t]);

            FormsSupport.click(main.findViewById(R.id.section_list), "About");
            ActivityController<PhoneGapTabActivity> html = Robolectric.buildActivity(PhoneGapTabActivity.class,
                    FormsSupport.next(PhoneGapTabActivity.class)).setup();
            assertAttached(html.get(), R.id.ad_marker, views[t]);
            // Opens and destroys a second About screen before its custom ad page reports finished,
            // so teardown runs with the ad not yet attached.
            if (views[t] == WebView.class) {
                // A screen closed before its custom ad page has loaded.
                FormsSupport.click(main.findViewById(R.id.section_list), "About");
                Robolectric.buildActivity(PhoneGapTabActivity.class, FormsSupport.next(PhoneGapTabActivity.class))
                        .setup().pause().stop().destroy();
            }

            // Leaving the screens releases each kind of ad view.
            html.pause().stop().destroy();
            entry.pause().stop().destroy();
            mainScreen.pause().stop().destroy();
        }
    }

    @Test
    public void noAdWhenAdsAreDisabled() throws Exception {
        FormsSupport.start();
        // Loaded first, so the override below is made on the values already in memory.
        AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
        Field field = AppProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(AppProperties.getInstance());
        // The finally block puts back true, because AppProperties is a singleton that later tests
        // read.
        properties.setProperty("ads.enabled", "false");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(adView(main));
            // No ad view is made, and the marker layout is left with no children.
            assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildCount());
            FormsSupport.click(main.findViewById(R.id.section_list), "About");
            PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class,
                    FormsSupport.next(PhoneGapTabActivity.class)).setup().get();
            assertNull(adView(tab));
            assertEquals(0, ((ViewGroup) tab.findViewById(R.id.ad_marker)).getChildCount());
        } finally {
            properties.setProperty("ads.enabled", "true");
        }
    }

    /** The screen made an ad view of the provider's kind and put it in its marker once loaded. */
    private static void assertAttached(Activity screen, int marker, Class<?> kind) throws Exception {
        View ad = adView(screen);
        ViewGroup layout = screen.findViewById(marker);
        assertTrue(screen + " " + ad, kind.isInstance(ad));
        // A custom ad's layout stays empty until its page finishes, so onPageFinished is fired by
        // hand before the attach is checked.
        if (ad instanceof WebView) {
            // The custom ad shows once its page has loaded.
            assertEquals(0, layout.getChildCount());
            WebView web = (WebView) ad;
            // The custom ad loads a local asset page; the finish callback is given that same URL.
            assertEquals("file:///android_asset/custom_ad_tag.html", Shadows.shadowOf(web).getLastLoadedUrl());
            Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        }
        // The ad must be the marker's first child, the same instance the screen keeps in adView.
        assertSame(ad, layout.getChildAt(0));
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    private static View adView(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so an adView field declared in a
        // superclass is not found and this throws.
        Field field = screen.getClass().getDeclaredField("adView");
        field.setAccessible(true);
        return (View) field.get(screen);
    }
}
