/*
 * Downloads a key's URL into memory and parses the bytes into a response created by the subclass,
 * recording the outcome in the response's flags. load creates the response, stores the
 * downloader's return value as its flags, and calls parse only when those flags mark success. A
 * parse failure overwrites the flags with a fixed error code. Subclasses supply createResponse and
 * parse.
 */
package com.cyvotia.app367194.model;

import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.download.Downloader;
import com.cyvotia.app367194.error.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Loader
{
  private Downloader provider;

  public Loader(Downloader provider)
  {
    this.provider = provider;
  }

  public abstract Flags createResponse();

  public abstract void parse(Flags flags, KeySource key, InputStream stream) throws Exception;

  public final Flags load(KeySource key, ResponseCallback notifier)
  {
    Flags response = createResponse();
    String url = key.getKey();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] data;

    try
    {
      Analytics.getLogger().logInfo("Writing data to memory buffer");
      // The downloader's return value becomes the response flags and later decides whether parsing
      // runs.
      response.setFlags(provider.download(url, out, notifier));
      // If download throws, the buffer is still closed and the exception leaves load, so no
      // response is returned.
      data = out.toByteArray();
      Analytics.getLogger().logInfo("Data written to memory buffer");
    }
    finally
    {
      try
      {
        out.close();
      }
      catch (IOException e)
      {
        ErrorLogger.logThrowable(e);
      }
    }

    // Parse only when the download status flags report success
    if ((response.getFlags() & 0x11000000) == 0x01000000)
    {
      // For example, 0x01000000 passes the test above. 0x11000000 fails because 0x10000000 is set,
      // and 0 fails because 0x01000000 is clear.
      InputStream in = new ByteArrayInputStream(data);

      try
      {
        parse(response, key, in);
      }
      catch (SAXException e)
      {
        // SAX and DOM errors share one code, a parser configuration error gets another, and any
        // other exception gets a generic code. Each code keeps 0x10000000 set, so the same test
        // reads it as failure.
        response.setFlags(0x10000111);
        ErrorLogger.logThrowable(e);
      }
      catch (DOMException e)
      {
        response.setFlags(0x10000111);
        ErrorLogger.logThrowable(e);
      }
      catch (ParserConfigurationException e)
      {
        response.setFlags(0x10001011);
        ErrorLogger.logThrowable(e);
      }
      catch (Exception e)
      {
        // Other exceptions from parse are logged together with the key's URL.
        ErrorLogger.logMessage("Connection failure " + key.getKey(), e);
        response.setFlags(0x10000011);
      }
      finally
      {
        try
        {
          // The stream is closed whatever the parse outcome.
          in.close();
        }
        catch (IOException e)
        {
          ErrorLogger.logThrowable(e);
        }
      }
    }

    return response;
  }
}
