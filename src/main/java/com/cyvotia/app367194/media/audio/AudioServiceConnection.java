/*
 * Finishes AudioPlayer's connect once Android delivers the service binder. It stores the binder on
 * the player, registers the player's relay callback, pushes the player's URLs, and then calls
 * onConnected, so the player can prepare from inside that callback. On disconnect the binder is
 * cleared and the player's getters fall back to defaults.
 */
package com.cyvotia.app367194.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app367194.error.ErrorLogger;

final class AudioServiceConnection implements ServiceConnection {
	private AudioPlayer player;
	AudioServiceConnection(AudioPlayer player){
		this.player = player;
	}

	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {

			player.serviceBinder = com.cyvotia.remote.AudioServiceBinder.asInterface(service);
			player.serviceBinder.registerCallback(player.playbackListener);
			player.initService();
			if (player.listener != null) {
				player.listener.onConnected();
			}
		} catch (Exception ex){
			ErrorLogger.logThrowable(ex);
		}
	}


	public final void onServiceDisconnected(ComponentName className) {
		player.serviceBinder = null;
	}
}
