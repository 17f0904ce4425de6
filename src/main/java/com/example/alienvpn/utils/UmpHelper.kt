/*
 * Runs the consent flow: it requests a consent info update, then loads and shows the consent form
 * if one is required, and calls the after callback once either step finishes. Errors from either
 * step are logged under the UmpHelper tag after the callback runs.
 */
package com.example.alienvpn.utils

import android.app.Activity
import com.example.alienvpn.repository.AlienLog
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object UmpHelper {
    /**
     * Holds the ConsentInformation obtained by the latest request call; null until request has
     * run.
     */
    private var consentInformation: ConsentInformation? = null

    fun request(context: Activity, after: () -> Unit = {}) {
        ConsentDebugSettings.Builder(context)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("DFE767BAFE1562164915134425768C0E")
            .build()

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        // requestConsentInfoUpdate reports through a success callback and a failure callback, and
        // each of them invokes after, so callers continue whether consent gathering succeeded or
        // failed.
        consentInformation =
            UserMessagingPlatform.getConsentInformation(context).apply {
                requestConsentInfoUpdate(
                    context,
                    params,
                    {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            context
                        ) { loadAndShowError ->
                            after.invoke()
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                AlienLog.e("UmpHelper") {
                                    String.format(
                                        "%s: %s",
                                        loadAndShowError.errorCode,
                                        loadAndShowError.message
                                    )
                                }
                            }
                        }
                    },
                    { requestConsentError ->
                        after.invoke()

                        // Consent gathering failed.
                        AlienLog.e("UmpHelper") {
                            String.format(
                                "%s: %s",
                                requestConsentError.errorCode,
                                requestConsentError.message
                            )
                        }
                    }
                )
            }
    }
}
