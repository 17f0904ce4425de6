package com.module.aliencore.core;

import android.content.Context;
import android.content.Intent;

import com.module.aliencore.VpnProfile;

/**
 * Stand-in for the VPN core module's launcher (not served here); only the members this project calls.
 * Stores the profile as it is now and starts OpenVPNService with its uuid.
 */
public class VPNLaunchHelper {

    public static void startOpenVpn(VpnProfile profile, Context context) {
        ProfileManager.saveProfile(context, profile);
        ProfileManager manager = ProfileManager.getInstance(context);
        manager.addProfile(profile);
        manager.saveProfileList(context);
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.getUUIDString());
        context.startService(intent);
    }
}
