/*
 * Receives an ad's load success or failure plus show, click and close events.
 */
package com.example.alienvpn.alienAd.callback

interface AlienAdCallBack {
    fun onLoadSuccess(ad: Any)
    fun onLoadFail(code: String, msg: String)
    fun onShow()
    fun onClick()
    fun onClose()
}
