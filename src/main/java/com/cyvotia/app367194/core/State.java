package com.cyvotia.app367194.core;

/**
 * Connectivity state; NetworkService picks AIRPLANE_MODE at start when airplane mode is on, and
 * ConnectivityReceiver DISCONNECTED when a broadcast finds no network.
 */
public enum State
{
  CONNECTED, AIRPLANE_MODE, DISCONNECTED
}
