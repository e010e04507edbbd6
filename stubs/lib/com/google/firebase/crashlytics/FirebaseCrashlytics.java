// Stand-in for the unavailable crash-reporting SDK class of this name: keeps recorded exceptions in memory and in the log, sends nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per process. While collection is enabled (the default) each exception is kept in
 * {@link #getRecordedExceptions()}; while disabled exceptions are dropped.
 */
public final class FirebaseCrashlytics {
  private static final String TAG = "FirebaseCrashlytics";
  private static FirebaseCrashlytics instance;

  private final List<Throwable> recordedExceptions = new CopyOnWriteArrayList<>();
  private volatile boolean collectionEnabled = true;

  private FirebaseCrashlytics() {
  }

  @NonNull
  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = new FirebaseCrashlytics();
    }
    return instance;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
    Log.i(TAG, "collection " + (enabled ? "enabled" : "disabled"));
  }

  public void recordException(@NonNull Throwable throwable) {
    if (!collectionEnabled) {
      Log.d(TAG, "dropped (collection disabled): " + throwable);
      return;
    }
    recordedExceptions.add(throwable);
    Log.e(TAG, "recorded exception", throwable);
  }

  /** The exceptions kept so far, oldest first; the list is live and may be cleared. */
  @NonNull
  public List<Throwable> getRecordedExceptions() {
    return recordedExceptions;
  }
}
