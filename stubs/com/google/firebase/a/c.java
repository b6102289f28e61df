// Stand-in for Firebase's component event subscriber.
package com.google.firebase.a;

import java.util.concurrent.Executor;

public interface c {
  <T> void a(Class<T> type, Executor executor, b<? super T> handler);

  <T> void a(Class<T> type, b<? super T> handler);
}
