/*
 * Decides whether a network switch may run. The installed APK is opened as a zip and searched for
 * a fixed native library under each device ABI. switchNetwork calls s_2.n only when the network is
 * enabled, the SIM state check passes and that library is present. Every failure is logged and
 * swallowed, so callers never see an exception.
 */
package app.auth.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.dispatch.LogUtils;
import app.util.NetworkUtils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NetworkSwitchHelper extends android.support.v4.media.a_2
{
    public static volatile NetworkSwitchHelper instance;

    /**
     * Tries the ABIs in the order Build.SUPPORTED_ABIS lists them and returns the first entry that
     * exists, so on a device listing arm64-v8a then armeabi-v7a, an arm64-v8a copy wins. Returns
     * null when the list is empty or nothing matches.
     */
    public static ZipEntry findSoEntry(ZipFile zipFile) {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        ZipEntry result = null;

        if (supportedAbis != null && supportedAbis.length > 0) {
            for (String abi : supportedAbis) {
                result = zipFile.getEntry("lib/" + abi + "/libShanYCore.so");
                LogUtils.debug("NetworkShanYanLogger", "getZipEntry cupABI", abi);
                if (result != null) {
                    LogUtils.debug("NetworkShanYanLogger", "getZipEntry exist cupABI", abi);
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns false when the application info or its sourceDir is null, or when opening the APK
     * throws; such an exception is logged rather than propagated.
     */
    public static boolean hasSoFile(Context applicationContext) {
        ApplicationInfo applicationInfo;
        boolean hasSoFile = false;
        try {
                applicationInfo = applicationContext.getApplicationInfo();
                if (applicationInfo != null && applicationInfo.sourceDir != null) {
                    if (findSoEntry(new ZipFile(applicationInfo.sourceDir)) == null) {
                            LogUtils.error("NetworkShanYanLogger", "not exist soFile");
                            return false;
                    } else {
                        hasSoFile = true;
                    }
                }

        }
        catch (Exception e) {
                LogUtils.error("NetworkShanYanLogger", "isExistSoFile  Exception", e);
        }
        return hasSoFile;
    }

    public final void switchNetwork(Context context) {
        try {
            // Because of the && order, hasSoFile, which opens the APK, runs only after both
            // NetworkUtils checks pass.
            if (NetworkUtils.checkNetworkEnabled(context) && NetworkUtils.checkSimState(context) && hasSoFile(context)) {
                    try {
                        com.chuanglan.shanyan_sdk.utils.s_2.n(context);
                        LogUtils.error("NetworkShanYanLogger", "switchNetwork s.n");
                    } catch (Throwable throwable) {
                        LogUtils.error("NetworkShanYanLogger", "switchNetwork Exception", throwable);
                    }
            }
        } catch (Throwable throwable) {
            LogUtils.error("NetworkShanYanLogger", "switchNetwork check Exception", throwable);
        }
    }
}
