// Stand-in for Google Play services' sign-in options.
package com.google.android.gms.auth.api.signin;

/**
 * This stub carries no scopes or settings, unlike Play services, whose games default requests the
 * games scope.
 */
public class GoogleSignInOptions {
  /** The options for games sign-in. */
  public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
