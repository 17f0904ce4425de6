/*
 * CODE_CANT_NET is negative, so it never equals a real HTTP status.
 */
package com.example.alienvpn.repository

/**
 * Result codes of the online requests: an HTTP status, or CODE_CANT_NET when no answer came.
 */
object HttpCodeDeal {
    const val CODE_OK = 200
    const val CODE_CANT_NET = -1
}
