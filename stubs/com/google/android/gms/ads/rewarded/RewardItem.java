// Stand-in for the ad service's reward, not served here.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here, while the library's reward also reports its type and amount.
 */
public interface RewardItem {
}
