// Stand-in for Firebase Analytics ktx (not served here); only the members this project calls.
package com.google.firebase.analytics.ktx

import android.os.Bundle

/** Collects event parameters into a Bundle for FirebaseAnalytics.logEvent. */
class ParametersBuilder {
    val bundle = Bundle()

    /**
     * Only String values, unlike Firebase's.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
