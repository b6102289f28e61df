// Stand-in for Google Play services' ApiException: a failure with a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  private final int statusCode;

  /**
   * Takes a bare code, unlike Play services, whose constructor takes a Status.
   */
  public ApiException(int statusCode) {
    super("status " + statusCode);
    this.statusCode = statusCode;
  }

  /** The status code; 4 means that the user must sign in. */
  public int getStatusCode() {
    return statusCode;
  }
}
