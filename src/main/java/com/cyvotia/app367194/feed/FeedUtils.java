/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app367194.feed;

public final class FeedUtils
{
}
