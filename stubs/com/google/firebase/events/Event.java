// Stand-in for Firebase's component Event: subscribers are keyed by its type.
package com.google.firebase.events;

public class Event<T> {
  private final Class<T> type;

  /**
   * Takes only a type with no payload, unlike Firebase's Event.
   */
  public Event(Class<T> type) {
    this.type = type;
  }

  public Class<T> getType() {
    return type;
  }
}
