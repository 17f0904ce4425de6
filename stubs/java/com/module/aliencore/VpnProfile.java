package com.module.aliencore;

import com.module.aliencore.core.Connection;

import java.util.UUID;

/**
 * Stand-in for the VPN core module's profile (not served here); only the members this project calls.
 * A profile is built by ConfigParser.convertProfile and kept by ProfileManager.
 */
public class VpnProfile {
    /** Authentication with user name and password, set by "auth-user-pass". */
    public static final int TYPE_USERPASS = 5;

    public String mUuid = UUID.randomUUID().toString();
    public String mName;
    public Connection[] mConnections = new Connection[0];
    public int mAuthenticationType;
    public String mUsername;
    public String mPassword;
    public boolean mCheckRemoteCN;

    public String getUUIDString() {
        return mUuid;
    }
}
