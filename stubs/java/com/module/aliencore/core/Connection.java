package com.module.aliencore.core;

/**
 * Stand-in for the VPN core module's server entry (not served here); only the members this project calls.
 * mConnectTimeout is in seconds; 0 means OpenVPNThreadv3.connectPortTimeOut.
 */
public class Connection {
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public int mConnectTimeout;
}
