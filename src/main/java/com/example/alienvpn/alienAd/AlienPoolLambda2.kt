/*
 * A no-op callback singleton with no arguments; invoking it does nothing.
 */
package com.example.alienvpn.alienAd

object AlienPoolLambda2 : Function0<kotlin.Unit> {

    override fun invoke() {

    }
}
