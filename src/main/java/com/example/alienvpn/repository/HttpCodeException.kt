package com.example.alienvpn.repository

import java.io.IOException

/**
 * A failed request whose message is the numeric HTTP status. ServiceCreater's client throws it for
 * a non-OK answer; as an IOException it reaches the suspend caller through OkHttp's failure path.
 */
class HttpCodeException(code: Int) : IOException(code.toString())
