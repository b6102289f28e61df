// Stand-in for the Mobile Ads SDK's reward.
package com.google.android.gms.ads.reward;

/**
 * Empty; the SDK's reward has getType and getAmount.
 */
public class RewardItem {
}
