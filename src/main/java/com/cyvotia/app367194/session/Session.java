/*
 * Persistable session record holding a start and an end time in milliseconds, with -1 meaning
 * unset. getValues writes both times as strings into the map that gets persisted, setValues parses
 * them back, and start stamps the current clock as the start time.
 */
package com.cyvotia.app367194.session;

import com.cyvotia.app367194.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable
{
	private long startTime = -1;
	private long endTime = -1;
	private final Map values;
	
	public Session() 
	{
		// The session_ prefix is what the session file filter matches when persisted sessions are
		// loaded again.
		super("session_" + System.currentTimeMillis());
		values	= new HashMap();
	}
	
	public Session(String filename) 
	{
		super(filename);
		values	= new HashMap();
	}
	
	@Override
	public final Map getValues()
	{
		// The same map is refreshed on every call, so it always carries the current times.
		values.put("startTimeMS", String.valueOf(startTime));
		values.put("endTimeMS", String.valueOf(endTime));
		
		return values;
	}

	@Override
	public final void setValues(Map values) 
	{
		// a missing value leaves the time at -1
		String startTimeStr = (String)values.get("startTimeMS");
		startTime = startTimeStr == null ? -1 : Long.parseLong(startTimeStr);
		
		String endTimeStr = (String)values.get("endTimeMS");
		endTime = endTimeStr == null ? -1 : Long.parseLong(endTimeStr);
	}
	
	public final long getStartTime()
	{
		return startTime;
	}
	
	public final void start()
	{
		startTime = System.currentTimeMillis();
	}
}
