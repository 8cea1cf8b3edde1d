/*
 * Queues app sessions for upload and runs a background SessionSender thread that sends them.
 * onStart loads persisted sessions, creates the transport and replaces any existing sender thread.
 * It then writes a new session to disk, queues it and wakes the thread. transport and sessionStore
 * are package-private because the sender thread reads them directly.
 */
package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.session.Session;
import com.cyvotia.app367194.session.SessionQueue;
import com.cyvotia.app367194.session.api.AnalyticsSessionSender;

import java.io.IOException;

public final class SessionService extends BaseService
{
  private SessionSender sessionThread = null;
  com.cyvotia.app367194.session.SessionSender transport;
  SessionQueue sessionStore;

  @Override
  protected final boolean onStart(Context context)
    throws IOException
  {
    this.sessionStore = new SessionQueue();
    this.sessionStore.loadPersisted(context);

    AnalyticsSessionSender sender = new AnalyticsSessionSender();
    sender.buildUrl();
    this.transport = sender;

    if (this.sessionThread != null) {
      // The old thread is shut down first, so only one sender drains the queue.
      this.sessionThread.shutdown();
    }
    this.sessionThread = new SessionSender(this, context);
    // A daemon thread does not keep the process alive after the app's other threads end.
    this.sessionThread.setDaemon(true);
    this.sessionThread.start();

    Session session = new Session();
    session.start();
    // The session is written before it is queued, so a copy stays on disk until the sender deletes
    // it after a successful send.
    session.write(context);
    this.sessionStore.enqueue(session);
    // Wakes the thread in case it is already waiting on an empty queue.
    this.sessionThread.wakeUp();

    return true;
  }

  @Override
  protected final void onStop(Context context) {
    if (this.sessionThread != null) {
      this.sessionThread.shutdown();
      this.sessionThread = null;
    }
  }
}
