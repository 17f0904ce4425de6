package com.module.aliencore.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.module.aliencore.VpnProfile;

/**
 * Stand-in for the VPN core module's VPN service (not served here); only the members this project calls.
 * onStartCommand runs an OpenVPNThreadv3 for the profile named by EXTRA_PROFILE_UUID; a bind with
 * START_SERVICE returns the IOpenVPNServiceInternal binder whose stopVPN ends it.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.module.aliencore.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "com.module.aliencore.profileUUID";

    private final IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    private OpenVPNThreadv3 mWorker;
    private Thread mWorkerThread;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = null;
        if (intent != null && intent.hasExtra(EXTRA_PROFILE_UUID)) {
            profile = ProfileManager.get(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        }
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        synchronized (this) {
            endSession();
            mWorker = new OpenVPNThreadv3(this, profile);
            mWorkerThread = new Thread(mWorker, "OpenVPNThreadv3");
            mWorkerThread.start();
        }
        return START_NOT_STICKY;
    }

    public boolean stopVPN(boolean replaceConnection) {
        boolean running = endSession();
        VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
        if (!replaceConnection) {
            stopSelf();
        }
        return running;
    }

    /** Stops the worker without a report; returns whether it was still running. */
    private synchronized boolean endSession() {
        if (mWorker == null) {
            return false;
        }
        boolean running = mWorkerThread.isAlive();
        mWorker.stop();
        mWorkerThread.interrupt();
        mWorker = null;
        mWorkerThread = null;
        return running;
    }

    @Override
    public void onDestroy() {
        if (endSession()) {
            VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        super.onDestroy();
    }
}
