// Stand-in for Firebase Analytics (not served here); only the members this project calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes each logged event with its parameters to the log under the tag "FirebaseStandIn". */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseStandIn";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** The one instance of the app; events only go to the log, so the context is not kept. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs "name {key=value, ...}"; a null bundle logs no parameters. */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        // Names and parameters are not checked; Firebase rejects events whose names break its
        // rules, such as more than 40 characters.
        StringBuilder line = new StringBuilder(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i(TAG, line.append('}').toString());
    }
}
