// Stand-in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
  /** Extras of the Intent that a finished sign-in returns. */
  public static final String EXTRA_ID = "account_id";
  public static final String EXTRA_DISPLAY_NAME = "account_display_name";

  private final String id;
  private final String displayName;

  public GoogleSignInAccount(String id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }
}
