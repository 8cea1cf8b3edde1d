package com.cyvotia.app367194.session;

import java.io.IOException;

/**
 * Sends a session to a remote server.
 */
public interface SessionSender 
{
	/**
	 * @return true if the session was sent or needs no sending, false if it should be queued
	 */
	public boolean send() throws IOException;
}
