// Stand-in for the User Messaging Platform SDK (not served here); only the members this project calls.
package com.google.android.ump;

/** Why gathering consent failed. */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
