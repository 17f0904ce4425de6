/*
 * Keeps static listener lists and passes each state, connected-uuid and byte-count report straight
 * to every registered listener; nothing is stored, so later listeners miss earlier reports.
 */
package com.module.aliencore.core;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VPN core module's status hub (not served here); only the members this project calls.
 * OpenVPNThreadv3 and OpenVPNService report here; the listeners are called on the reporting thread.
 */
public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.addIfAbsent(listener);
    }

    public static void updateStateString(String state, String msg, ConnectionStatus level) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, 0, level, null);
        }
    }

    public static void setConnectedVPN(String uuid) {
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    public static void updateByteCount(long in, long out, long diffIn, long diffOut) {
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
