// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

/** A request for one ad; the project adds no targeting to it. */
public class AdRequest {
    protected AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
