/*
 * A no-op callback singleton; invoking it does nothing and returns Unit.
 */
package com.example.alienvpn.alienAd

object RewardPoolLambda1 : Function0<kotlin.Unit> {

    override fun invoke() {

    }
}
