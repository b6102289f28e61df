// Stand-in for Firebase Auth's user.
package com.google.firebase.auth;

public class FirebaseUser {
  private final String uid;

  FirebaseUser(String uid) {
    this.uid = uid;
  }

  /** The user id. */
  public String a() {
    return uid;
  }
}
