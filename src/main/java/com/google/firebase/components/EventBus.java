/*
 * Routes published events to subscribers keyed by event type, and each handler runs on the
 * executor it subscribed with. Before enablePublishingAndFlushPending is called, publish only
 * appends to pendingEvents. That call empties the queue under the lock and replays its events
 * through publish in arrival order, and from then on publish delivers at once. handlerMap and
 * pendingEvents are only touched while holding this object's monitor, but handlers are handed to
 * their executors after the lock is released.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
class EventBus implements Subscriber, Publisher {
  /**
   * Within one type, a handler maps to its executor, so subscribing the same handler twice to one
   * type keeps one entry with the later executor.
   */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();
  /**
   * Non-null from construction until the first flush, and null from then on.
   */
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
  private final Executor defaultExecutor;

  EventBus(Executor executor) {
    defaultExecutor = executor;
  }

  /**
   * The handler receives each later event of this type on the given executor.
   */
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }
    // The unchecked cast lets handlers of any supertype share one map; publish only looks up the
    // entry whose key equals the event's getType().
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  /**
   * Subscribes on the default executor given to the constructor.
   */
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, defaultExecutor, handler);
  }

  /**
   * While the queue exists, the event is queued and not delivered. After a flush it is delivered
   * right away.
   */
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      // Events published before the queue is flushed are held back
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // Delivery happens outside the lock, so subscribers run on their own executors without holding
    // this object.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      // Each handler gets its own task, so an executor that runs tasks inline, as the tests use,
      // has delivered to every handler before publish returns.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  /**
   * Subscribers are keyed by event.getType(). An unknown key gives an empty set, so nothing is
   * delivered.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(
      Event<?> event) {
    Map<EventHandler<Object>, Executor> subscribers = handlerMap.get(event.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    // The live ConcurrentHashMap entry set is returned, and iterating it outside the lock does not
    // throw if a subscribe happens at the same time.
    return subscribers.entrySet();
  }

  /**
   * Swapping the queue to null under the lock before replaying makes each replayed publish(event)
   * deliver directly. A second call does nothing.
   */
  final void enablePublishingAndFlushPending() {
    Queue<Event<?>> pending = null;
    synchronized (this) {
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      }
    }

    if (pending != null) {
      for (Event<?> event : pending) {
        publish(event);
      }
    }
  }
}
