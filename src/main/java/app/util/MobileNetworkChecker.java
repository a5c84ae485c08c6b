/*
 * Decides whether to ask NetworkSwitchHelper to switch the device's network, based on two stored
 * config values, the OS major version and the manufacturer. The switch is tried only when the
 * stored switch value is "1", or when it is "0" on an OPPO device with version 6 to 9. It also
 * needs CHANGE_WIFI_STATE to be granted, initR to be true, the stored preinit flag to be false and
 * networkType to be 1. A stored counter caps attempts at five across calls, and any exception is
 * logged rather than thrown.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import app.auth.task.DeviceInfo;
import app.auth.task.NetworkSwitchHelper;
import app.dispatch.LogUtils;

public final class MobileNetworkChecker extends android.support.v4.media.a_2 {
    public static volatile MobileNetworkChecker instance;

    public final void checkMobileNetwork(Context context, boolean initR, int networkType, long time) {
        try {
            String networkSwitch = ConfigReader.getString(context, "cl_jm_d3", "0");
            int initCount = ConfigReader.getInt(context, "cl_jm_f3", 0);
            // Only the first character of the release string is parsed, so "8.1" gives 8; a
            // non-digit first character throws and ends in the catch below.
            int osVersion = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
            DeviceInfo.getInstance();
            // Cache the upper-cased manufacturer on first use
            if (DeviceInfo.manufacturer == null) {
                DeviceInfo.manufacturer = Build.MANUFACTURER.toUpperCase();
            }
            String manufacturer = DeviceInfo.manufacturer;
            if ("1".equals(networkSwitch) || ("0".equals(networkSwitch) && "OPPO".equals(manufacturer) && osVersion <= 9 && osVersion >= 6)) {
                boolean preinit = ConfigReader.getBoolean(context, "cl_jm_f1");
                if (CommonUtils.hasPermission(context, "android.permission.CHANGE_WIFI_STATE")) {
                    if (initR && !preinit && networkType == 1) {
                        if (initCount < 5) {
                            // The counter is saved before switching, so a switch that throws still
                            // uses up an attempt: stored counts 0 to 4 each allow one try.
                            ConfigReader.putInt(context, "cl_jm_f3", initCount + 1);
                            if (NetworkSwitchHelper.instance == null) {
                                synchronized (NetworkSwitchHelper.class) {
                                    if (NetworkSwitchHelper.instance == null) {
                                        NetworkSwitchHelper.instance = new NetworkSwitchHelper();
                                    }
                                }
                            }
                            NetworkSwitchHelper.instance.switchNetwork(context);
                        }
                    }
                }
                LogUtils.info("NetworkShanYanLogger", "checkMobileNetwork initR", initR, "preinit", preinit, "intCount", initCount);
            }
            LogUtils.info("NetworkShanYanLogger", "checkMobileNetwork networkSwitch", networkSwitch, "osType", osVersion, "manufacturer", manufacturer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("NetworkShanYanLogger", "checkMobileNetwork Exception", e);
        }
    }
}
