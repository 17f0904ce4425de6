package com.module.aliencore.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the VPN core module's AIDL service interface (not served here); only the members this project calls.
 * Written as a plain interface: the service runs in the app's process, so only the local binder is served.
 */
public interface IOpenVPNServiceInternal extends IInterface {

    /** Ends the running attempt or session; returns whether one was running. */
    boolean stopVPN(boolean replaceConnection);

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        private static final String DESCRIPTOR = "com.module.aliencore.core.IOpenVPNServiceInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNServiceInternal asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOpenVPNServiceInternal) {
                return (IOpenVPNServiceInternal) iin;
            }
            if (obj instanceof Stub) {
                return (Stub) obj;
            }
            // A binder that is not local gives null here, where AIDL's generated asInterface wraps
            // it in a proxy instead.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
