/*
 * Checks FeedParser, the RSS 2.0 parser, on UTF-8 byte input. parse wraps a snippet of items in a
 * minimal channel with namespaces, titled T, so each test only writes items. The tests pin how
 * item elements map to Entity fields, which items are kept or dropped, and that input which is not
 * RSS raises a SAXException.
 */
package com.cyvotia.app367194.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

/** The RSS 2.0 parser FeedService hands the feed serializer. */
public class FeedParserTest {

    /**
     * Declares the content, dc, media and georss prefixes, so the prefixed elements in the items
     * are read as namespaced elements.
     */
    private static final String NS = " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\""
            + " xmlns:georss=\"http://www.georss.org/georss\"";

    private static Feed parse(String items) throws Exception {
        String xml = "<?xml version=\"1.0\"?><rss version=\"2.0\"" + NS + "><channel><title>T</title>"
                + "<link>http://site/</link>" + items + "</channel></rss>";
        // The feed URL is passed apart from the XML; the channel link becomes the base URL.
        return new FeedParser().parse("http://site/rss", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void mapsEachItemFieldToTheEntity() throws Exception {
        Feed feed = parse("<item><title>A</title><link>http://site/a</link><guid>g-a</guid>"
                + "<description>Sum</description><content:encoded><![CDATA[<p>Body</p>]]></content:encoded>"
                + "<dc:creator>Ann</dc:creator><pubDate>Mon, 14 Dec 2026 09:30:00 +0000</pubDate>"
                + "<enclosure url=\"http://site/a.mp3\" type=\"audio/mpeg\"/><media:thumbnail url=\"http://site/a.png\"/>"
                + "<georss:point>52.52 13.405</georss:point></item>"
                + "<item><title>B</title><guid>g-b</guid><description>Only summary</description>"
                + "<author>bob@site (Bob)</author><enclosure url=\"http://site/b.mp4\" type=\"video/mp4\"/>"
                + "<media:content url=\"http://site/b.jpg\" medium=\"image\"/></item>");

        assertEquals("http://site/rss", feed.getUrl());
        assertEquals("T", feed.getTitle());
        assertEquals("http://site/", feed.getBaseUrl());
        Entity a = feed.get(0);
        // With both link and guid present, the url comes from the link. The audio/mpeg enclosure
        // fills the audio URL, media:thumbnail fills only the thumbnail, and the georss point is
        // split on its space into latitude and longitude strings.
        assertEquals(Arrays.asList("http://site/a", "A", "http://site/a", "Sum", "<p>Body</p>", "Ann",
                "http://site/a.mp3", null, null, "http://site/a.png", "52.52", "13.405"),
                Arrays.asList(a.getUrl(), a.getTitle(), a.getLink(), a.getSummary(), a.getContent(), a.getAuthorName(),
                        a.getPlayableAudioUrl(), a.getPlayableVideoUrl(), a.getImageUrl(), a.getThumbnailUrl(),
                        a.getGeoPointLat(), a.getGeoPointLong()));
        // The pubDate is read with its +0000 zone into epoch milliseconds.
        assertEquals(1797240600000L, a.getPubdate().getTime());
        // Without a link, the guid becomes the url. Content falls back to the description, the
        // author element is kept as written, the video/mp4 enclosure fills the video URL, and
        // media:content with medium image fills the image URL.
        Entity b = feed.findByUrl("g-b");
        assertEquals(Arrays.asList("g-b", "Only summary", "bob@site (Bob)", null, "http://site/b.mp4", "http://site/b.jpg"),
                Arrays.asList(b.getUrl(), b.getContent(), b.getAuthorName(), b.getPlayableAudioUrl(),
                        b.getPlayableVideoUrl(), b.getImageUrl()));
        assertNull(b.getPubdate());
        // An index past the end gives null instead of throwing.
        assertNull(feed.get(2));
    }

    @Test
    public void keepsOnlyItemsWithAUrlOfTheirOwn() throws Exception {
        // The first item has neither link nor guid; the third repeats the second's link.
        Feed feed = parse("<item><title>no id</title><description>x</description></item>"
                + "<item><title>first</title><link>http://site/x</link></item>"
                + "<item><title>again</title><link>http://site/x</link></item>"
                + "<item><title>geo</title><guid>g-geo</guid><pubDate>someday</pubDate></item>");

        List<String> titles = new ArrayList<>();
        for (Object e : feed.getEntries()) {
            titles.add(((Entity) e).getTitle());
        }
        // Items without a url are dropped, and a repeated url keeps only the first item.
        assertEquals(Arrays.asList("first", "geo"), titles);
        // No description and no content give an empty string, and an unreadable pubDate gives null
        // instead of failing the item.
        assertEquals("", feed.findByUrl("g-geo").getContent());
        assertNull(feed.findByUrl("g-geo").getPubdate());
        // An empty channel parses to a feed with no entries.
        assertEquals(0, parse("").getEntries().size());
    }

    @Test
    public void rejectsWhatIsNotRss() throws Exception {
        // Atom, HTML and truncated RSS must each raise SAXException; fail is reached only if
        // parsing succeeds.
        for (String xml : new String[] { "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>x</title></feed>",
                "<html><body>Not found</body></html>", "<rss><channel><item>" }) {
            try {
                new FeedParser().parse("u", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                fail(xml);
            } catch (SAXException expected) {
                // the serializer reports it as a parse error
            }
        }
    }
}
