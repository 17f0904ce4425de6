// Stand-in for the Facebook SDK (not served here); only the members this project calls.
package com.facebook;

/** Used only as a type (in LoginResult); no member of it is called. */
public final class AccessToken {
}
