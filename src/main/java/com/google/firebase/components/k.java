package com.google.firebase.components;

import com.google.android.gms.common.internal.ae;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event publisher that holds events in a queue until the queue is flushed once, then hands each
 * later event straight to the executors of its subscribers.
 */
class k implements com.google.firebase.a.c, com.google.firebase.a.d {
  private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor>> a =
      new HashMap<>();
  private Queue<com.google.firebase.a.a_2<?>> b = new ArrayDeque<>();
  private final Executor c;

  k(Executor executor) {
    c = executor;
  }

  /**
   * The handler receives each later event of this type on the given executor.
   */
  public synchronized <T> void a(
      Class<T> type, Executor executor, com.google.firebase.a.b<? super T> handler) {
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<com.google.firebase.a.b<Object>, Executor>());
    }
    a.get(type).put((com.google.firebase.a.b<Object>) handler, executor);
  }

  /**
   * Subscribes on the default executor given to the constructor.
   */
  public <T> void a(Class<T> type, com.google.firebase.a.b<? super T> handler) {
    a(type, c, handler);
  }

  /**
   * While the queue exists, the event is queued and not delivered. After a flush it is delivered
   * right away.
   */
  public void a(com.google.firebase.a.a_2<?> event) {
    ae.a(event);
    synchronized (this) {
      // Events published before the queue is flushed are held back
      if (b != null) {
        b.add(event);
        return;
      }
    }

    // Delivery happens outside the lock, so subscribers run on their own executors without holding
    // this object.
    for (Map.Entry<com.google.firebase.a.b<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> ((com.google.firebase.a.b) entry.getKey()).a(event));
    }
  }

  /**
   * Subscribers are keyed by event.a(). An unknown key gives an empty set, so nothing is
   * delivered.
   */
  private synchronized Set<Map.Entry<com.google.firebase.a.b<Object>, Executor>> b(
      com.google.firebase.a.a_2<?> event) {
    Map<com.google.firebase.a.b<Object>, Executor> subscribers = a.get(event.a());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  /**
   * Swapping the queue to null under the lock before replaying makes each replayed a(event)
   * deliver directly. A second call does nothing.
   */
  final void a() {
    Queue<com.google.firebase.a.a_2<?>> pending = null;
    synchronized (this) {
      if (b != null) {
        pending = b;
        b = null;
      }
    }

    if (pending != null) {
      for (com.google.firebase.a.a_2<?> event : pending) {
        a(event);
      }
    }
  }
}
