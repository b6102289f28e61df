// Stand-in for Google Play services' sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

  /** The Intent of the sign-in UI. */
  public Intent getSignInIntent() {
    // Action only; the library's Intent targets its sign-in activity.
    return new Intent(ACTION_SIGN_IN);
  }

  /** Silent sign-in: succeeds with the signed-in account, else fails with status 4. */
  public Task<GoogleSignInAccount> silentSignIn() {
    GoogleSignInAccount account = GoogleSignIn.signedIn;
    return account != null ? Task.forResult(account) : Task.<GoogleSignInAccount>forException(new ApiException(4));
  }
}
