/*
 * Parses the stream with a namespace-aware DOM parser, checks for an rss root with a channel, then
 * walks the channel's children. The channel's title and link become the feed's title and baseUrl.
 * Each item goes through parseItem, which sets the text fields, then setMedia for enclosures and
 * media content and parseDate for pubDate. The item's url is settled last, and parse drops items
 * that have no url or repeat one already seen.
 */
package com.cyvotia.app367194.feed.parser;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an RSS 2.0 document into a Feed that keeps the url it was loaded from. An item's url is its
 * link, else its guid; items with neither, or repeating an earlier item's url, are skipped.
 */
public final class FeedParser extends com.cyvotia.app367194.feed.FeedParser
{
	/**
	 * Tried in order, with Locale.US so day and month names parse as English whatever the device
	 * locale.
	 */
	private static final String[] DATE_FORMATS = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z" };

	@Override
	public final Feed parse(String url, InputStream stream)
		throws IOException, SAXException, ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness getLocalName returns null for every element; with it,
		// prefixed names such as content:encoded, dc:creator and georss:point match by local name,
		// whatever the namespace.
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
		Element channel = null;
		// Only the first channel child of the root is used.
		for (Node n = root.getFirstChild(); n != null && channel == null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && "channel".equals(n.getLocalName()))
				channel = (Element) n;
		// Both a wrong root and a missing channel raise the same SAXException.
		if (!"rss".equals(root.getLocalName()) || channel == null)
			throw new SAXException("Not an RSS 2.0 document");
		Feed feed = new Feed(url);
		List entries = new ArrayList();
		// add returns false for a repeat, so the first item with a given url is kept.
		Set urls = new HashSet();
		for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = n.getLocalName();
			// A later title or link element in the channel overwrites an earlier one.
			if ("title".equals(name))
				feed.setTitle(n.getTextContent().trim());
			else if ("link".equals(name))
				feed.setBaseUrl(n.getTextContent().trim());
			else if ("item".equals(name))
			{
				Entity entity = parseItem((Element) n);
				if (!StringUtils.isNullOrEmpty(entity.getUrl()) && urls.add(entity.getUrl()))
					entries.add(entity);
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseItem(Element item)
	{
		Entity entity = new Entity();
		String guid = null, description = null, encoded = null, creator = null, author = null;
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element e = (Element) n;
			String name = e.getLocalName();
			// The trimmed text of the element's whole subtree.
			String value = e.getTextContent().trim();
			if ("title".equals(name))
				entity.setTitle(value);
			else if ("link".equals(name))
				entity.setLink(value);
			else if ("guid".equals(name))
				guid = value;
			else if ("description".equals(name))
				description = value;
			else if ("encoded".equals(name))
				encoded = value;
			else if ("creator".equals(name))
				creator = value;
			else if ("author".equals(name))
				author = value;
			else if ("pubDate".equals(name))
				entity.setPubdate(parseDate(value));
			else if ("thumbnail".equals(name))
				entity.setThumbnailUrl(e.getAttribute("url"));
			else if ("enclosure".equals(name) || "content".equals(name))
				setMedia(entity, e.getAttribute("url"), e.hasAttribute("type") ? e.getAttribute("type") : e.getAttribute("medium"));
			else if ("point".equals(name))
			{
				// georss:point holds "latitude longitude"
				String[] point = value.split("\\s+");
				if (point.length == 2)
				{
					entity.setGeoPointLat(point[0]);
					entity.setGeoPointLong(point[1]);
				}
			}
		}
		// Example: link empty and guid "abc" gives url "abc"; with both missing the url is null
		// and parse drops the item.
		entity.setUrl(!StringUtils.isNullOrEmpty(entity.getLink()) ? entity.getLink() : guid);
		entity.setSummary(description);
		entity.setContent(encoded != null ? encoded : description != null ? description : "");
		entity.setAuthorName(creator != null ? creator : author);
		return entity;
	}

	private static void setMedia(Entity entity, String url, String type)
	{
		if (StringUtils.isNullOrEmpty(url))
			return;
		// Matching is by prefix, so audio/mpeg matches; media:content with medium="image" sets
		// imageUrl.
		if (type.startsWith("audio"))
			entity.setPlayableAudioUrl(url);
		else if (type.startsWith("video"))
			entity.setPlayableVideoUrl(url);
		else if (type.startsWith("image"))
			entity.setImageUrl(url);
	}

	/**
	 * RFC 822 dates as RSS 2.0 writes them; null when none of the forms fits.
	 */
	private static Date parseDate(String value)
	{
		for (int i = 0; i < DATE_FORMATS.length; i++)
		{
			try
			{
				// A new SimpleDateFormat for each attempt; parse matches from the start of the
				// text and can ignore trailing text.
				return new SimpleDateFormat(DATE_FORMATS[i], Locale.US).parse(value);
			}
			catch (ParseException e)
			{
				// try the next form
			}
		}
		return null;
	}
}
