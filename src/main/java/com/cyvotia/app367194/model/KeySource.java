/*
 * Supplies the string that Loader uses as the download URL.
 */
package com.cyvotia.app367194.model;

public interface KeySource
{
  String getKey();
}
