/*
 * Wraps the Google Mobile Ads rewarded video instance. loadAd requests an ad, showAd plays it only
 * once one is loaded and stores the callback that later listener events report to, and closing an
 * ad starts the next load. resume, pause and destroy pass the host's lifecycle on to the instance.
 */
package com.peltavio.bumble

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import util.log.Logger

class RewardedAdManager(private val context: Context) {

  /**
   * Set only by showAd and never cleared, so later events reach the most recent caller; before the
   * first show it is null and events are dropped.
   */
  private var adListener: AdCallback? = null
  private val rewardedAd = MobileAds.getRewardedVideoAdInstance(context)

  init {
    rewardedAd.setRewardedVideoAdListener(object : RewardedVideoAdListener {
      override fun onRewardedVideoAdLoaded() {
        // Do Nothing
      }

      override fun onRewardedVideoAdOpened() {
        // Do Nothing
      }

      override fun onRewardedVideoStarted() {
        // Do Nothing
      }

      override fun onRewardedVideoAdClosed() {
        // A new ad is requested whenever an ad closes.
        loadAd()
      }

      override fun onRewardedVideoAdLeftApplication() {
        adListener?.onAdFailed()
        Logger.info("rewarded video ad left application")
      }

      override fun onRewardedVideoCompleted() {
        // Do Nothing
      }

      // Earning the reward is reported to the caller as onAdClosed, while the actual close only
      // triggers a reload.
      override fun onRewarded(reward: RewardItem?) {
        adListener?.onAdClosed()
      }

      override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Logger.error("Could not load ad - error code: %d", errorCode)
        adListener?.onAdFailed()
      }

    })
  }

  fun loadAd() = rewardedAd
      .loadAd(context.getString(R.string.admob_rewarded_ad_id), AdRequest.Builder().build())

  /**
   * When no ad is loaded, nothing happens and the callback is never invoked, so callers should
   * check isLoaded first.
   */
  fun showAd(adListener: AdCallback) {
    if (rewardedAd.isLoaded()) {
      this.adListener = adListener
      rewardedAd.show()
    }
  }

  fun isLoaded() = rewardedAd.isLoaded()

  fun resume() {
    rewardedAd.resume(context)
  }

  fun pause() {
    rewardedAd.pause(context)
  }

  fun destroy() {
    rewardedAd.destroy(context)
  }
}
