// Stand-in for the Mobile Ads SDK's rewarded video listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewardedVideoStarted();

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoCompleted();

  void onRewarded(RewardItem reward);

  void onRewardedVideoAdFailedToLoad(int errorCode);
}
