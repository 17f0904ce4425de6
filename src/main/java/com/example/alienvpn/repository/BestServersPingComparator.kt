/*
 * Orders Frees entries by ascending ping, so the lowest-latency server sorts first.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.repository.entity.Frees

class BestServersPingComparator : Comparator<Frees> {
    override fun compare(o1: Frees, o2: Frees): Int {
        return compareValues(o1.ping, o2.ping)
    }

}
