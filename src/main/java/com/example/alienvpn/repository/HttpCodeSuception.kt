package com.example.alienvpn.repository

/**
 * A failed request whose message is the numeric HTTP status.
 */
class HttpCodeSuception(code: Int) : Exception(code.toString())
