/*
 * Stores a status flags int for response objects. New instances start at 0x10000000, which Loader
 * treats as not successful, because its success test needs that bit clear and 0x01000000 set.
 */
package com.cyvotia.app367194.model;

public abstract class FlaggedBase
  implements Flags
{
  private int flags = 0x10000000;

  @Override
  public final int getFlags()
  {
    return flags;
  }

  @Override
  public final void setFlags(int flags)
  {
    this.flags = flags;
  }
}
