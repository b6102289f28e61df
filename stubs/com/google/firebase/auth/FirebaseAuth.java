// Stand-in for Firebase Auth: anonymous sign-in succeeds at once with a new user id, who is then
// the current user of this process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
  private static final FirebaseAuth instance = new FirebaseAuth();
  private FirebaseUser currentUser;

  public static FirebaseAuth getInstance() {
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  /**
   * Always succeeds and makes a new user id on every call, kept only in memory, unlike Firebase,
   * which persists the signed-in user.
   */
  public Task<AuthResult> signInAnonymously() {
    currentUser = new FirebaseUser(UUID.randomUUID().toString());
    return Task.forResult(new AuthResult());
  }
}
