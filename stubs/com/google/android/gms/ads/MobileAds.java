// Stand-in for the Mobile Ads SDK entry point. No ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
  public static void initialize(Context context, String appId) {
    Log.i("MobileAds", "initialized " + appId);
  }

  public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    // New ad each call; the SDK returns one singleton.
    return new RewardedVideoAd();
  }
}
