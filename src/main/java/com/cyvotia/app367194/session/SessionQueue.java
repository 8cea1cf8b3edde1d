/*
 * First-in, first-out queue of sessions. loadPersisted adds each readable session file found in
 * the app's private files directory, in the order the directory listing returns them.
 */
package com.cyvotia.app367194.session;

import android.content.Context;

import com.cyvotia.app367194.error.ErrorLogger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue 
{
	private Queue sessions;
	
	public SessionQueue()
	{
		sessions = new ConcurrentLinkedQueue();
	}
	
	public final synchronized void enqueue(Session session)
	{
		sessions.add(session);
	}
	
	public final synchronized Session dequeue()
	{
		// Returns null when the queue is empty.
		return (Session)sessions.poll();
	}

	public final synchronized void loadPersisted(Context context)
	{
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

		// listFiles returns null when the directory cannot be listed, so nothing is loaded.
		if(files == null)
		{
			return;
		}
		for(File file : files)
		{
			try
			{
				Session session = new Session(file.getName());
				session.read(context);
				sessions.add(session);
			}
			catch(Exception e)
			{
				// A file that fails to read is logged and skipped, so the other files still load.
				ErrorLogger.logThrowable(e);
			}
		}
	}
	
	public final boolean isEmpty()
	{
		return sessions.isEmpty();
	}
}
