/*
 * Drives an html section end to end. Main's drawer opens the "About" section as a
 * PhoneGapTabActivity, and the tab's content intent is launched by hand as a PhoneGapActivityGroup
 * so that its web view's loaded URL can be checked. The tab's own drawer and its back key both
 * finish it, and the test hands that result back to main with receiveResult. Main's slider title
 * and the message service's current key then show whether main switched section.
 */
package com.cyvotia.app367194.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.phonegap.PhoneGapActivity;
import com.cyvotia.app367194.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app367194.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HtmlSectionTest {

    @Before
    public void setUp() throws Exception {
        FormsSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void htmlSectionShowsItsPageAndItsDrawerOpensSectionsInMain() throws Exception {
        // setup() runs the full create, start and resume sequence, so the drawer's section list is
        // filled before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FormsSupport.click(main.findViewById(R.id.section_list), "About");
        Intent opened = FormsSupport.next(PhoneGapTabActivity.class);
        ActivityController<PhoneGapTabActivity> tabScreen = Robolectric.buildActivity(PhoneGapTabActivity.class, opened).setup();
        PhoneGapTabActivity tab = tabScreen.get();

        // The tab screen shows the chosen section's name as its title.
        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        // Robolectric's TabHost keeps the tab's content intent and launches nothing: launch it.
        ShadowTabHost host = Shadow.extract(tab.getTabHost());
        Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
        ActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, content).setup().get();
        // The group hosts the page under the id "PhoneGapActivity"; the cast fails if something
        // else is hosted there.
        PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
        // The web view is expected to be the first child of the page's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8765/pages/about.html", Shadows.shadowOf(web).getLastLoadedUrl());

        // Choosing another section in the tab's own drawer finishes the tab instead of opening the
        // section inside it.
        FormsSupport.click(tab.findViewById(R.id.section_list), "World");
        // The shadow is taken before teardown so that the result code and intent set by the finish
        // can still be read afterwards.
        ShadowActivity shadowTab = Shadows.shadowOf(tab);
        assertTrue(tab.isFinishing());
        tabScreen.pause().stop().destroy();
        Shadows.shadowOf(main).receiveResult(opened, shadowTab.getResultCode(), shadowTab.getResultIntent());
        // The switch is not immediate, so the title is polled; "World" then shows up as the
        // world.xml feed in the message service's current key.
        TestSupport.until(() -> "World".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()), 20000);
        assertEquals("http://127.0.0.1:8765/feeds/world.xml", SystemManager.getInstance().getMessageService().getCurrentKey().key);
    }

    @Test
    public void backFromTheHtmlSectionLeavesMainAsItWas() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FormsSupport.click(main.findViewById(R.id.section_list), "World");
        FormsSupport.click(main.findViewById(R.id.section_list), "About");
        Intent opened = FormsSupport.next(PhoneGapTabActivity.class);
        PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, opened).setup().get();
        // The key of the "World" section chosen just before, kept to show that back changes
        // nothing.
        String before = SystemManager.getInstance().getMessageService().getCurrentKey().key;

        tab.onBackPressed();
        Shadows.shadowOf(main).receiveResult(opened, Shadows.shadowOf(tab).getResultCode(), Shadows.shadowOf(tab).getResultIntent());
        assertEquals(before, SystemManager.getInstance().getMessageService().getCurrentKey().key);
        // Back must not make main start any activity either, such as a section screen.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
