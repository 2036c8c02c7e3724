// Stand-in for the ad service's show callback, not served here.
package com.google.android.gms.ads.rewarded;

public interface RewardedAdCallback {
    void onRewardedAdOpened();

    void onRewardedAdClosed();

    void onUserEarnedReward(RewardItem reward);

    void onRewardedAdFailedToShow(int errorCode);
}
