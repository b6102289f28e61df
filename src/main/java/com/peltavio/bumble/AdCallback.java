/*
 * Lets code that shows an ad learn whether it closed or failed.
 */
package com.peltavio.bumble;

public interface AdCallback {

  void onAdClosed();

  void onAdFailed();
}
