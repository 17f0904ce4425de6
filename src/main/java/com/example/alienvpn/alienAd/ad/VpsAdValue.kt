/*
 * Bundles an ad's paid value in micros with currency, ids and layout.
 */
package com.example.alienvpn.alienAd.ad

data class VpsAdValue(
    var ip: String,
    var adid: String,
    var currencyUnit: String,
    var rateType: Int,
    var valueMicros: Long,
    var adcode:String = "admob",
    var adlayout: String,
)
