/*
 * Orders Frees entries by ascending ping, lowest first, using the same logic as
 * BestServersPingComparator.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.repository.entity.Frees

class DealByCountryPingComparator : Comparator<Frees> {
    override fun compare(o1: Frees, o2: Frees): Int {
        return compareValues(o1.ping, o2.ping)
    }

}
