/*
 * Stand-in for Umeng's DeviceConfig (the served SDK does not load on a JVM). No OAID provider
 * exists here, so the device's ANDROID_ID stands for the advertising id, or "" without one.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getOaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
