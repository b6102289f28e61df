// Stand-in for Google Play services' Task: the same finished task as f under its public name.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> extends f<T> {

  private Task(T result, Exception exception) {
    super(result, exception);
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
    a(activity, listener);
    return this;
  }
}
