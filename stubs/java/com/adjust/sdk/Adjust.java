// Stand-in for the Adjust SDK (not served here); only the members this project calls.
package com.adjust.sdk;

import android.util.Log;

/**
 * Writes what is tracked to the log under the tag "AdjustStandIn". As with the SDK, nothing is
 * tracked before onCreate; such calls are logged as dropped.
 */
public final class Adjust {
    private static final String TAG = "AdjustStandIn";
    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        // A second onCreate replaces the config here, whereas the Adjust SDK keeps its first start
        // and only logs an error.
        config = adjustConfig;
        Log.i(TAG, "start app " + adjustConfig.appToken + " (" + adjustConfig.environment + ")");
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (started("event " + event.eventToken)) {
            Log.i(TAG, "event " + event.eventToken + " " + event.callbackParameters);
        }
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (started("ad revenue " + adRevenue.source)) {
            Log.i(TAG, "ad revenue " + adRevenue.source + " " + adRevenue.revenue + " "
                    + adRevenue.currency + " network=" + adRevenue.adRevenueNetwork
                    + " placement=" + adRevenue.adRevenuePlacement
                    + " unit=" + adRevenue.adRevenueUnit + " " + adRevenue.callbackParameters);
        }
    }

    public static synchronized void onResume() {
        if (started("resume")) {
            Log.i(TAG, "resume");
        }
    }

    public static synchronized void onPause() {
        if (started("pause")) {
            Log.i(TAG, "pause");
        }
    }

    private static boolean started(String what) {
        if (config == null) {
            Log.w(TAG, "dropped " + what + ": onCreate was not called");
            return false;
        }
        return true;
    }
}
