/*
 * A no-op Boolean callback singleton; the argument is ignored entirely.
 */
package com.example.alienvpn.alienAd

object RewardPoolLambda2 : Function1<Boolean, kotlin.Unit> {

    override fun invoke(up: Boolean) {

    }
}
