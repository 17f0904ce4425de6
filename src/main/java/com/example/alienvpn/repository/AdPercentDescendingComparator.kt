/*
 * Orders ads by adPercent from highest to lowest, because the arguments to compareValues are
 * swapped.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.repository.entity.InnerAd

class AdPercentDescendingComparator : Comparator<InnerAd> {
    override fun compare(o1: InnerAd, o2: InnerAd): Int {
        return compareValues(o2.adPercent, o1.adPercent)
    }

}
