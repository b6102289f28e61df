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
    listener.a();
  }

  /** Whether an ad is ready. */
  public boolean a() {
    return loaded;
  }

  /** Shows the ready ad, which is used up. */
  public void b() {
    if (!loaded) {
      return;
    }
    loaded = false;
    Log.i(TAG, "show");
    listener.b();
    listener.c();
    listener.f();
    listener.onRewarded(new RewardItem());
    listener.d();
  }

  public void a(Context context) {
    Log.i(TAG, "resume");
  }

  public void b(Context context) {
    Log.i(TAG, "pause");
  }

  public void c(Context context) {
    Log.i(TAG, "destroy");
  }
}
