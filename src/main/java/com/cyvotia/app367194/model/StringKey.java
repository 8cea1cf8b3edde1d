/*
 * Wraps a fixed string as a KeySource, so Loader can be given a plain URL.
 */
package com.cyvotia.app367194.model;

public final class StringKey
  implements KeySource
{
  private String key;

  public StringKey(String key)
  {
    this.key = key;
  }

  @Override
  public final String getKey()
  {
    return key;
  }
}
