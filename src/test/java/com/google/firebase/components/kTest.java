package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class kTest {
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
    k publisher = new k(defaultExecutor);
    List<Object> first = new ArrayList<>();
    List<Object> second = new ArrayList<>();
    publisher.a(String.class, first::add);
    publisher.a(String.class, ownExecutor, second::add);
    a_2<String> early = new a_2<>(String.class);
    publisher.a(early);
    publisher.a(new a_2<>(Integer.class));
    assertTrue(first.isEmpty() && second.isEmpty());

    publisher.a();
    assertEquals(List.of(early), first);
    assertEquals(List.of(early), second);
    assertEquals(2, ran.size());
    assertTrue(ran.containsAll(List.of("default", "own")));

    publisher.a();
    a_2<String> late = new a_2<>(String.class);
    publisher.a(late);
    assertEquals(List.of(early, late), first);
    assertEquals(List.of(early, late), second);
  }

  @Test(expected = NullPointerException.class)
  public void publishingNullIsRefused() {
    new k(defaultExecutor).a((a_2<?>) null);
  }
}
