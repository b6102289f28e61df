// Stand-in for Google Play services' Status: the message of a result.
package com.google.android.gms.common.api;

public class Status {
  private final String message;

  /**
   * Holds only a message with no status code, unlike Play services' Status.
   */
  public Status(String message) {
    this.message = message;
  }

  public String getStatusMessage() {
    return message;
  }
}
