/*
 * Binder base for the audio service; asInterface only casts, so a binder that does not implement
 * IAudioService throws ClassCastException.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder the audio service returns from onBind. The service runs in the app's process, so the
 * binder a client receives is this object itself.
 */
public abstract class AudioServiceBinder extends Binder implements IAudioService {

	public static IAudioService asInterface(IBinder binder) {
		return (IAudioService) binder;
	}
}
