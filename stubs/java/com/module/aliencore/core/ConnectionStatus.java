package com.module.aliencore.core;

/**
 * Stand-in for the VPN core module's connection levels (not served here); only the levels this project reports.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
