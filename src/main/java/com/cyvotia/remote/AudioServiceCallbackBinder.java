package com.cyvotia.remote;

import android.os.Binder;

/**
 * Binder a client registers with the audio service to receive its events.
 */
public abstract class AudioServiceCallbackBinder extends Binder implements IAudioServiceCallback {
}
