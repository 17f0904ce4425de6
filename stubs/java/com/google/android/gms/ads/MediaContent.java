// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

/** The image or video of a native ad; the project only tests it for null. */
public interface MediaContent {
}
