/*
 * Static helpers that read device identifiers and the screen size from Android settings and system
 * services. Each returns a String, keeps no state and needs only a Context.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device details that LuaHelper hands to Lua, each as a String.
 */
public class CommonUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        // The ANDROID_ID secure setting as stored; the tests set it and read the same text back
        // through LuaHelper.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "0" where the platform refuses the IMEI, as it does to apps from Android 10 on.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getImei();
            // Null and empty both become "0", so this path never returns an empty string.
            return imei == null || imei.isEmpty() ? "0" : imei;
        } catch (SecurityException e) {
            return "0";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Uses the application context's WifiManager rather than the Context passed in.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * Width and height in pixels, such as "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A display 320 pixels wide and 470 high gives "320x470", the value the tests expect.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
