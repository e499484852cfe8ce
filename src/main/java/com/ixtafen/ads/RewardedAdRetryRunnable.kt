package com.ixtafen.ads

import com.applovin.mediation.ads.MaxRewardedAd

/** Loads the next rewarded ad, after a close (action 0) or a failure (action 1). */
internal class RewardedAdRetryRunnable(
    private val ad: MaxRewardedAd,
    private val action: Int
) : Runnable {
    override fun run() {
        ad.loadAd()
    }
}
