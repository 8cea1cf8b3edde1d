/*
 * Getter and setter for an int of status flags, which Loader sets from a download and overwrites
 * when parsing fails.
 */
package com.cyvotia.app367194.model;

public interface Flags
{
  int getFlags();

  void setFlags(int flags);
}
