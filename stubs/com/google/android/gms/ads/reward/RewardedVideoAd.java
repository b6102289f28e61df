// Stand-in for the Mobile Ads SDK's rewarded video ad. No ad network is reached: loading makes one
// ad ready at once, and showing it plays the ad's events through to its reward and close.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private static final String TAG = "RewardedVideoAd";
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(String adUnitId, AdRequest request) {
    Log.i(TAG, "loadAd " + adUnitId);
    loaded = true;
    listener.onRewardedVideoAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Shows the ready ad, which is used up. */
  public void show() {
    if (!loaded) {
      return;
    }
    loaded = false;
    Log.i(TAG, "show");
    listener.onRewardedVideoAdOpened();
    listener.onRewardedVideoStarted();
    listener.onRewardedVideoCompleted();
    // Always rewarded here; in the SDK, closing early earns none.
    listener.onRewarded(new RewardItem());
    listener.onRewardedVideoAdClosed();
  }

  public void resume(Context context) {
    Log.i(TAG, "resume");
  }

  public void pause(Context context) {
    Log.i(TAG, "pause");
  }

  public void destroy(Context context) {
    Log.i(TAG, "destroy");
  }
}
