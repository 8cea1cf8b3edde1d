package com.cyvotia.app367194.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.core.NetworkService;
import com.cyvotia.app367194.core.State;
import com.cyvotia.app367194.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, final Intent intent) 
	{
		NetworkService notifications = SystemManager.getInstance().getNetworkService();
		
		// With airplane mode off, the active network decides between CONNECTED and DISCONNECTED;
		// the broadcast intent's own network details are never examined.
		if(NetworkUtils.isAirplaneModeOn(context))
		{
			Analytics.getLogger().logInfo("Airplane mode on");
			notifications.setState(State.AIRPLANE_MODE);
		}
		else
		{
			notifications.setState(NetworkUtils.isNetworkAvailable(context) ? State.CONNECTED : State.DISCONNECTED);
		}
	}
}
