// Stand-in for the Mobile Ads SDK's rewarded video listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  /** Loaded. */
  void a();

  /** Opened. */
  void b();

  /** Started. */
  void c();

  /** Closed. */
  void d();

  /** Left the application. */
  void e();

  /** Completed. */
  void f();

  void onRewarded(RewardItem reward);

  void onRewardedVideoAdFailedToLoad(int errorCode);
}
