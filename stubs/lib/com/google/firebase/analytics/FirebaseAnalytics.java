// Stand-in for the unavailable analytics SDK class of this name: keeps logged events in memory and in the log, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per process. While collection is enabled (the default) each event is kept, with a
 * copy of its parameters, in {@link #getLoggedEvents()}; while disabled events are dropped.
 */
public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  /** Event names the app uses. */
  public static final class Event {
    public static final String SCREEN_VIEW = "screen_view";

    private Event() {
    }
  }

  /** One kept event: its name and a copy of its parameters (null when none were given). */
  public static final class LoggedEvent {
    @NonNull
    public final String name;
    @Nullable
    public final Bundle params;

    LoggedEvent(@NonNull String name, @Nullable Bundle params) {
      this.name = name;
      this.params = params;
    }

    @Override
    public String toString() {
      return name + " " + params;
    }
  }

  private final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
  private volatile boolean collectionEnabled = true;

  private FirebaseAnalytics() {
  }

  @NonNull
  public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
    Log.i(TAG, "collection " + (enabled ? "enabled" : "disabled"));
  }

  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    if (!collectionEnabled) {
      Log.d(TAG, "dropped (collection disabled): " + name);
      return;
    }
    LoggedEvent event = new LoggedEvent(name, params == null ? null : new Bundle(params));
    loggedEvents.add(event);
    Log.i(TAG, "event " + event);
  }

  /** The events kept so far, oldest first; the list is live and may be cleared. */
  @NonNull
  public List<LoggedEvent> getLoggedEvents() {
    return loggedEvents;
  }
}
