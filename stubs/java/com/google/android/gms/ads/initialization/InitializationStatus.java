// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads.initialization;

/** Handed to OnInitializationCompleteListener; the project reads nothing from it. */
public interface InitializationStatus {
}
