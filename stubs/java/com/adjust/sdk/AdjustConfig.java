// Stand-in for the Adjust SDK (not served here); only the members this project calls.
package com.adjust.sdk;

import android.content.Context;

/** The app token and environment Adjust is started with. */
public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;

    /**
     * The context is ignored and neither token nor environment is checked, unlike the Adjust SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
