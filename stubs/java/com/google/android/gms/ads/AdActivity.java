// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity a full-screen ad is shown in; the project only tests for this type. */
public final class AdActivity extends Activity {
}
