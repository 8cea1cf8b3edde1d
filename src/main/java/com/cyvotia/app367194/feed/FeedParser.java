/*
 * Base for parsers that build a Feed from a URL's input stream, passing on I/O and XML parsing
 * errors.
 */
package com.cyvotia.app367194.feed;

import com.cyvotia.app367194.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{
    public abstract Feed parse(String url, InputStream stream)
        throws IOException, SAXException, ParserConfigurationException;
}
