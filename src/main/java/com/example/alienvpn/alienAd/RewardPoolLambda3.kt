/*
 * A no-op reward callback singleton; the RewardItem argument is ignored entirely.
 */
package com.example.alienvpn.alienAd

import com.google.android.gms.ads.rewarded.RewardItem

object RewardPoolLambda3 : Function1<RewardItem, kotlin.Unit> {

    override fun invoke(reward: RewardItem) {

    }
}
