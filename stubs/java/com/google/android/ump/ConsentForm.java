// Stand-in for the User Messaging Platform SDK (not served here); only the members this project calls.
package com.google.android.ump;

/** A consent form; the project only uses its dismissal listener. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form was dismissed (or not needed) without an error. */
        void onConsentFormDismissed(FormError formError);
    }
}
