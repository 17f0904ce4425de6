/*
 * Sorts ad wrappers by weight, highest first, by comparing o2's weight against o1's.
 */
package com.example.alienvpn.alienAd

import com.example.alienvpn.alienAd.ad.AlienAdWrapper

class AlienWeightDescComparator1 : Comparator<AlienAdWrapper> {

    override fun compare(o1: AlienAdWrapper, o2: AlienAdWrapper): Int {
        return compareValues(o2.weight, o1.weight)
    }
}
