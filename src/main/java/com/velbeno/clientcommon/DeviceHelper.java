/*
 * Supplies device identity details: a device id, the Wi-Fi MAC address and the model. getDeviceId
 * prefers the system ANDROID_ID and turns to the id stored in Prefs only when that is blank.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceHelper {

    private static final String PREF_DEVICE_ID = "item_device_id";

    /**
     * The system ANDROID_ID; without one, an id made once and kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!CommonUtils.isStringInvalid(id)) {
            return id;
        }
        Prefs prefs = Prefs.getInstance(context);
        // Reading, creating and saving all happen under one class lock, so two threads cannot each
        // find no id and save different ones.
        synchronized (DeviceHelper.class) {
            id = (String) prefs.get(Prefs.TYPE_STRING, PREF_DEVICE_ID, null);
            if (CommonUtils.isStringInvalid(id)) {
                // A random UUID with its dashes removed is 32 hex characters, and the first 16 are
                // kept.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.save(Prefs.TYPE_STRING, PREF_DEVICE_ID, id);
            }
        }
        return id;
    }

    /** the Wi-Fi MAC address, or null when it cannot be read */
    public static String getDeviceMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
