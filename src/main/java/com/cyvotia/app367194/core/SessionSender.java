package com.cyvotia.app367194.core;

import android.content.Context;

import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.session.Session;

import java.io.File;

/**
 * Background loop that sends queued sessions and deletes a session's file only after a successful
 * send.
 */
final class SessionSender extends Thread
{
  private SessionService service;
  // True from construction, so a shutdown before run begins is not undone by run.
  private boolean running = true;
  private Context context;

  public SessionSender(SessionService service, Context context)
  {
    super("Session Sender");
    this.service = service;
    this.context = context;
  }

  @Override
  public final void run() {
    while (this.running) {
      while ((!service.sessionStore.isEmpty()) && (this.running)) {
        // A session is removed from the queue even when sending fails; only its file is kept.
        Session s = service.sessionStore.dequeue();
        if (service.transport != null)
          try {
            Analytics.getLogger().logInfo("Recording session " + s.getStartTime());
            if (service.transport.send())
            {
              Analytics.getLogger().logInfo("Destroying session " + s.getStartTime());
              File sessionFile = s.getFile(this.context);
              if (sessionFile.exists())
                sessionFile.delete();
            }
          }
          catch (Exception e) {
            ErrorLogger.logWarning("Failed to record session", e);
          }
        else {
          Analytics.getLogger().logError("No transport for session recording");
        }
      }
      // Checking running and the queue under the same lock as shutdown and wakeUp means a shutdown
      // or a session queued before wait is seen and wait is skipped.
      synchronized (this) {
        if (this.running && service.sessionStore.isEmpty())
          try {
            wait();
          }
          catch (InterruptedException e)
          {
          }
      }
    }
  }

  public final synchronized void shutdown()
  {
    this.running = false;
    notifyAll();
  }

  public final synchronized void wakeUp() {
    notifyAll();
  }
}
