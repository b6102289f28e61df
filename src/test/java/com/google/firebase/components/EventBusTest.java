/*
 * Checks that EventBus holds events until the flush and that it rejects a null event. The
 * executors record their name in ran and then run the task inline, so every delivery has finished
 * by the time publish or the flush returns.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
  private final List<String> ran = new ArrayList<>();
  private final Executor defaultExecutor = command -> {
    ran.add("default");
    command.run();
  };
  private final Executor ownExecutor = command -> {
    ran.add("own");
    command.run();
  };

  @Test
  public void eventsAreHeldUntilTheFlushThenReachEachSubscriberOfTheirTypeOnce() {
    EventBus publisher = new EventBus(defaultExecutor);
    List<Object> first = new ArrayList<>();
    List<Object> second = new ArrayList<>();
    publisher.subscribe(String.class, first::add);
    publisher.subscribe(String.class, ownExecutor, second::add);
    Event<String> early = new Event<>(String.class);
    publisher.publish(early);
    // No subscriber listens for Integer, so this event is dropped when it is flushed.
    publisher.publish(new Event<>(Integer.class));
    assertTrue(first.isEmpty() && second.isEmpty());

    publisher.enablePublishingAndFlushPending();
    assertEquals(List.of(early), first);
    assertEquals(List.of(early), second);
    // Two runs: one for each String subscriber receiving the early event, and none for the Integer
    // event.
    assertEquals(2, ran.size());
    assertTrue(ran.containsAll(List.of("default", "own")));

    // A second flush finds the queue already null and does nothing, and late is then delivered
    // directly.
    publisher.enablePublishingAndFlushPending();
    Event<String> late = new Event<>(String.class);
    publisher.publish(late);
    assertEquals(List.of(early, late), first);
    assertEquals(List.of(early, late), second);
  }

  @Test(expected = NullPointerException.class)
  public void publishingNullIsRefused() {
    new EventBus(defaultExecutor).publish((Event<?>) null);
  }
}
