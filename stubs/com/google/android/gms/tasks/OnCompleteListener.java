// Stand-in for Google Play services' OnCompleteListener: the completion listener c under its public
// name. Every task the stand-ins make is a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> extends c<T> {
  void onComplete(Task<T> task);

  @Override
  default void a(f<T> task) {
    onComplete((Task<T>) task);
  }
}
