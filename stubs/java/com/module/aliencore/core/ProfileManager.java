package com.module.aliencore.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.module.aliencore.VpnProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the VPN core module's profile store (not served here); only the members this project calls.
 * Profiles are kept in memory and as JSON in SharedPreferences, one key per profile uuid.
 */
public class ProfileManager {
    private static final String PREFS_NAME = "VPNList";
    private static final String KEY_PROFILE_LIST = "vpnlist";
    private static final String KEY_CONNECTED_PROFILE = "lastConnectedProfile";
    private static final Gson GSON = new Gson();

    private static ProfileManager instance;

    private final HashMap<String, VpnProfile> profiles = new HashMap<>();

    private ProfileManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadProfiles(context);
        }
        return instance;
    }

    private void loadProfiles(Context context) {
        SharedPreferences prefs = prefs(context);
        for (String uuid : prefs.getStringSet(KEY_PROFILE_LIST, new HashSet<>())) {
            String json = prefs.getString(uuid, null);
            if (json != null) {
                profiles.put(uuid, GSON.fromJson(json, VpnProfile.class));
            }
        }
    }

    public static void saveProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(profile.getUUIDString(), GSON.toJson(profile)).apply();
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized void saveProfileList(Context context) {
        Set<String> uuids = new HashSet<>(profiles.keySet());
        prefs(context).edit().putStringSet(KEY_PROFILE_LIST, uuids).apply();
    }

    public static VpnProfile get(Context context, String uuid) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            return manager.profiles.get(uuid);
        }
    }

    static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(KEY_CONNECTED_PROFILE, profile.getUUIDString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove(KEY_CONNECTED_PROFILE).apply();
    }
}
