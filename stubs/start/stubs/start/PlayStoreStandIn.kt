/*
 * Makes the store's referrer service answer the app's own install referrer client under
 * Robolectric, putting the store on the device each time the client connects and then handing over
 * to the client's real connection code.
 */
package stubs.start

// The Play Store's stand-in (not part of the app): the store app on the device, with its install referrer service,
// which answers the app's own InstallReferrerClient (installreferrer 2.2) with the referrer that the store holds for
// this install. Robolectric resets the device for each test, and the app asks in Application.onCreate, before a test
// body runs: so this shadow of the client's connection puts the store on the device as the client connects, then
// lets the client's own code bind it. Given on StartApp and on the tests' base class (@Config shadows).

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(className = "com.android.installreferrer.api.InstallReferrerClientImpl")
class PlayStoreStandIn {
    @RealObject
    private lateinit var client: Any

    @Implementation
    fun startConnection(listener: InstallReferrerStateListener) {
        install()
        reflector(Client::class.java, client).startConnection(listener)
    }

    @ForType(className = "com.android.installreferrer.api.InstallReferrerClientImpl")
    interface Client {
        @Direct
        fun startConnection(listener: InstallReferrerStateListener)
    }

    companion object {
        const val ORGANIC = "utm_source=google-play&utm_medium=organic"
        const val PAID = "utm_source=adwords&utm_medium=cpc"
        private const val STORE = "com.android.vending"
        private const val ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"

        /** The referrer that the store holds for this install (the app was installed from an organic listing or an ad). */
        var referrer = ORGANIC

        /** The store app and its referrer service on this device. */
        private fun install() {
            val app = RuntimeEnvironment.getApplication()
            val pm = shadowOf(app.packageManager)
            pm.installPackage(PackageInfo().apply {
                packageName = STORE
                @Suppress("DEPRECATION")
                versionCode = 83_000_000
                applicationInfo = ApplicationInfo().apply { packageName = STORE }
            })
            val service = ComponentName(STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
            pm.addServiceIfNotPresent(service)
            pm.addIntentFilterForService(service, IntentFilter(ACTION))
            val answer = object : IGetInstallReferrerService.Stub() {
                // The answer ignores the request and carries only the referrer, whereas the
                // store's real service also reports click and install-begin timestamps, which are
                // absent here.
                override fun c(request: Bundle): Bundle = Bundle().apply {
                    putString("install_referrer", referrer)
                }
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(ACTION).setComponent(service), service, answer)
        }
    }
}
