/*
 * A no-op Boolean callback singleton; invoking it with either value does nothing.
 */
package com.example.alienvpn.alienAd

object AlienPoolLambda1 : Function1<Boolean, kotlin.Unit> {

    override fun invoke(ac: Boolean) {

    }
}
