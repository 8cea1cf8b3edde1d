/*
 * Takes action on a single URL string passed to handle.
 */
package com.cyvotia.app367194.url;

public interface UrlHandler 
{
    void handle(String url);
}
