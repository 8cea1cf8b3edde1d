/*
 * Holds the current connectivity state. At start it is set to AIRPLANE_MODE when airplane mode is
 * on and to CONNECTED otherwise; before start it reads CONNECTED. setState lets other code change
 * it later.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.util.NetworkUtils;

public final class NetworkService extends BaseService
{
  private State state = State.CONNECTED;

  @Override
  protected final boolean onStart(Context context)
  {
    if (NetworkUtils.isAirplaneModeOn(context))
      this.state = State.AIRPLANE_MODE;
    else {
      this.state = State.CONNECTED;
    }

    return true;
  }

  public final State getState()
  {
    return this.state;
  }

  public final void setState(State state) {
    this.state = state;
  }
}
