// Stand-in for the ad service's load callback, not served here.
package com.google.android.gms.ads.rewarded;

public interface RewardedAdLoadCallback {
    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(int errorCode);
}
