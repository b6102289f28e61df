// Stand-in for Google Play services' task: a finished task (success with a result, or failure with
// an exception) that hands itself to every listener it is given on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class f<T> {
  private final T result;
  private final Exception exception;

  f(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  /** Whether the task succeeded. */
  public boolean b() {
    return exception == null;
  }

  /** The failure, or null after a success. */
  public Exception e() {
    return exception;
  }

  public f<T> a(Activity activity, final c<T> listener) {
    post(new Runnable() {
      @Override
      public void run() {
        listener.a(f.this);
      }
    });
    return this;
  }

  public f<T> a(final e<? super T> listener) {
    if (b()) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.a(result);
        }
      });
    }
    return this;
  }

  public f<T> a(final d listener) {
    if (!b()) {
      post(new Runnable() {
        @Override
        public void run() {
          listener.a(exception);
        }
      });
    }
    return this;
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
