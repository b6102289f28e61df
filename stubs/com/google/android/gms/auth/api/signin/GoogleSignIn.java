// Stand-in for Google Play services' GoogleSignIn: holds the account of the last successful
// sign-in of this process; nobody is signed in before one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
  public static GoogleSignInAccount signedIn;

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    // Options ignored here; the library configures the client from them.
    return new GoogleSignInClient();
  }

  /** The signed-in account, or null. */
  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return signedIn;
  }
}
