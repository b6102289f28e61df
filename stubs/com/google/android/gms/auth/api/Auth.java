// Stand-in for Google Play services' Auth entry point. The sign-in UI is not rebuilt: only an
// Intent that carries an account (id and display name) counts as a successful sign-in.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public class Auth {
  public static final SignInApi GoogleSignInApi = new SignInApi();

  public static class SignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
      String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
      if (id == null) {
        return new GoogleSignInResult(null, new Status(""));
      }
      GoogleSignInAccount account =
          new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME));
      GoogleSignIn.signedIn = account;
      return new GoogleSignInResult(account, new Status(null));
    }
  }
}
