// Stand-in for Google Play services' Task: a finished task (success with a result, or failure with
// an exception) that hands itself to every listener it is given on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  /**
   * Built here on Task itself; Play services offers forResult and forException on Tasks instead.
   */
  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  /** The failure, or null after a success. */
  public Exception getException() {
    return exception;
  }

  /**
   * Ignores the activity, unlike Play services, which removes the listener when that activity
   * stops.
   */
  public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
    post(new Runnable() {
      @Override
      public void run() {
        listener.onComplete(Task.this);
      }
    });
    return this;
  }

  public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
    if (isSuccessful()) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.onSuccess(result);
        }
      });
    }
    return this;
  }

  public Task<T> addOnFailureListener(final OnFailureListener listener) {
    if (!isSuccessful()) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.onFailure(exception);
        }
      });
    }
    return this;
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
