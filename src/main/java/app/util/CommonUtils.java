/*
 * Gathers static helpers that share no state of their own. They cover in-memory gzip compression
 * and decompression, AES-CBC encryption, MD5 hex digests, argument checks, and two ways of
 * lowercasing the start of a name. Several helpers read or update counters and flags in the
 * KvStore singleton under the keys "USE_TIME", "SAVE_TIMES", "IS_RATE" and "HAVE_FREE_TRY".
 * Android helpers build clickable agreement text, find a toolbar title view, open an app-store
 * page and run work on the main thread. Color helpers turn sRGB channels into linear values on a 0
 * to 100 scale, matching whitePoint and srgbToXyzMatrix.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.download2.AutoRenewSpan;
import app.download2.KvStore;
import app.download2.VipAgreementSpan;

import com.cyneria.aivoice.view.SpecialTextView;

import com.blankj.utilcode.util.SpanUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import paths.PathJoiner;
import hex.HexDigits;

public final class CommonUtils {
    public static int errorCode = 0;
    public static final float[][] rgbToLmsMatrix = {new float[]{0.401288f, 0.650173f, -0.051461f}, new float[]{-0.250268f, 1.204414f, 0.045854f}, new float[]{-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] lmsToRgbMatrix = {new float[]{1.8620678f, -1.0112547f, 0.14918678f}, new float[]{0.38752654f, 0.62144744f, -0.00897398f}, new float[]{-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * This is the D65 reference white on the scale where Y is 100, the same scale channelToLinear
     * returns.
     */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    /**
     * Rows give X, Y and Z from linear RGB. The rows sum to 0.95047, 1.0 and 1.08883, so full
     * white (100, 100, 100) maps exactly onto whitePoint.
     */
    public static final float[][] srgbToXyzMatrix = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};

    /**
     * Builds the text on textView through SpanUtils. Each setClickSpan applies to the segment
     * appended just before it, so append must come first. A highlight color of 0 is transparent,
     * so tapping a link shows no background. When autoRenew is false, only the first agreement
     * link and no renewal notice appear. Nothing shows until create() is called.
     */
    public static void showMembershipAgreement(Context context, SpecialTextView textView, boolean autoRenew) {
        SpanUtils linkTextBuilder = SpanUtils.with(textView);
        textView.setHighlightColor(0);
        linkTextBuilder.append("开通即接受");
        linkTextBuilder.append("《会员服务协议》");
        linkTextBuilder.setClickSpan(new VipAgreementSpan(context));
        if (autoRenew) {
            linkTextBuilder.append("和");
            linkTextBuilder.append("《会员自动续费服务协议》");
            linkTextBuilder.setClickSpan(new AutoRenewSpan(context));
            linkTextBuilder.append("，到期前24小时自动续费，可随时取消。在此之前您可以在支付宝'我的->设置->支付设置->免密扣款/自动扣款'页面取消。");
        }
        linkTextBuilder.create();
    }

    // Returns "" when the config file was found and deleted, null otherwise.
    public static String clearSystemConfig(String key) {
        try {
            // Failures to clear the JVM property are ignored, so the file step still runs.
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        String result = "";
        // The guard tests an empty string, so it always passes and the file step always runs.
        if (TextUtils.isEmpty("")) {
            // The path is ".SystemConfig/<key>", relative to the external storage root.
            String path = PathJoiner.join(new StringBuilder(".SystemConfig"), File.separator, key);
            try {
                if (HexDigits.isStorageAvailable()) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
                    if (file.exists()) {
                        // The result of delete() is not checked, so "" comes back whenever the
                        // file existed. Unavailable storage, a missing file and any exception all
                        // fall through to null.
                        file.delete();
                        return result;
                    }
                }
            } catch (Exception ignored) {
            }
            result = null;
        }
        return result;
    }

    public static void gotoGooglePlay(Context context) {
        if ("samsung".equals(Build.BRAND)) {
            // The package name comes from the application object, not from the passed context.
            Uri parse = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + com.blankj.utilcode.util.Utils.getApp().getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setPackage("com.sec.android.app.samsungapps");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the intent can start even from a
            // non-activity context.
            intent.addFlags(268435456);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Uri marketUri = Uri.parse("market://details?id=" + com.blankj.utilcode.util.Utils.getApp().getPackageName());
            Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
            try {
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether the free dictation trial is still open: "HAVE_FREE_TRY", true until
     * RecordTimeUpdater clears it.
     */
    public static boolean isStoreReady() {
        KvStore kvStore = KvStore.getInstance();
        // An unavailable store reports false, not the default of true.
        if (!kvStore.isAvailable()) {
            return false;
        }
        return kvStore.store.getBoolean("HAVE_FREE_TRY", true);
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Returns the name from start with its first letter lowercased, unless the next character is
     * uppercase too, which keeps acronyms intact. ("getName", 3) gives "name", while ("getURL", 3)
     * stays "URL". It returns null when start equals the length.
     */
    public static String lowerFirstFrom(int start, String name) {
        int length = name.length();
        if (length == start) {
            return null;
        }
        char charAt = name.charAt(start);
        char lowerCase = Character.toLowerCase(charAt);
        if (charAt == lowerCase) {
            return name.substring(start);
        }
        int next = start + 1;
        if (next >= length || !Character.isUpperCase(name.charAt(next))) {
            StringBuilder builder = new StringBuilder(length - start);
            builder.append(lowerCase);
            builder.append((CharSequence) name, next, length);
            return builder.toString();
        }
        return name.substring(start);
    }

    /**
     * Zero fails as well as negatives; the message carries both the name and the rejected value.
     */
    public static void checkArgument(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
    }

    /**
     * Evaluates the inverse CIE lightness curve for L* = 50: ((50+16)/116)^3 * 100 is about 18.42,
     * on the same 0 to 100 Y scale as whitePoint.
     */
    public static float intToCentiONumber() {
        return (float) Math.pow((50.0f + 16.0d) / 116.0d, 3.0d) * 100.0f;
    }

    /**
     * On the main thread the runnable runs before this returns. From any other thread it is only
     * queued, so callers must not rely on its effects right away.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void logStackTrace(Throwable throwable) {
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            stringWriter.toString();
        } catch (Throwable ignored) {
        }
    }

    public static byte[] aesEncrypt(String key, String iv, byte[] data) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key bytes must be 16, 24 or 32 long and the IV
            // 16, or init throws and null is returned. PKCS5 padding rounds the output up to the
            // next multiple of 16, so 20 input bytes give 32.
            instance.init(1, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            return instance.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                gzipOutputStream.write(buffer, 0, read);
            }
            // finish() writes the gzip trailer into the byte stream; toByteArray() must come after
            // it or the output would be truncated.
            gzipOutputStream.flush();
            gzipOutputStream.finish();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            try {
                gzipOutputStream.close();
            } catch (Exception ignored) {
            }
            return byteArray;
        } catch (Throwable th) {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
    }

    public static String md5Hex(String text) {
        // Null or empty input gives "" rather than a digest.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            int length = digest.length;
            String hex = "";
            for (int i = 0; i < length; i++) {
                String hexString = Integer.toHexString(digest[i] & 255);
                // Single-digit bytes are zero-padded, e.g. 0x0a gives "0a", so the result is
                // always 32 lowercase hex characters.
                hex = hex + (hexString.length() == 1 ? "0" + hexString : hexString);
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void checkPositive(boolean condition) {
        if (condition) {
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Reads, increments and stores the count in two separate KvStore calls and returns the new
     * value. The first call ever returns 1.
     */
    public static int fetchUseTimes() {
        int useTimes = KvStore.getInstance().getInt(0, "USE_TIME");
        KvStore kvStore = KvStore.getInstance();
        kvStore.putInt(useTimes + 1, "USE_TIME");
        return useTimes + 1;
    }

    public static byte[] gzipDec(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            // Input that is not gzip data throws IOException here, and the catch block below
            // rethrows it.
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInputStream.read(buffer, 0, 4096);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            try {
                gzipInputStream.close();
            } catch (Exception ignored) {
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
            return byteArray;
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
    }

    public static void logPair(String tag, String message) {
        String.format("[%s][%s]", tag, message == null ? "" : message);
    }

    public static int getSaveTimes() {
        // Defaults to 0 when the key was never stored.
        return KvStore.getInstance().getInt(0, "SAVE_TIMES");
    }

    /**
     * Searches only the toolbar's direct children and returns the first TextView whose text equals
     * charSequence character by character, or null.
     */
    public static TextView findToolbarTextView(Toolbar toolbar, CharSequence charSequence) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return textView;
                }
            }
        }
        return null;
    }

    public static boolean isRated() {
        // Only a stored 1 counts as rated; an absent key reads as 0.
        return KvStore.getInstance().getInt(0, "IS_RATE").intValue() == 1;
    }

    /**
     * Lowercases the whole leading run of uppercase letters, stopping at the first character that
     * lowercasing leaves unchanged. ("isHTML", 2) gives "html", and ("getURLName", 3) gives
     * "urlname". It returns null when start equals the length.
     */
    public static String lowerLeadingCapsFrom(int start, String name) {
        int length = name.length();
        if (length == start) {
            return null;
        }
        char charAt = name.charAt(start);
        char lowerCase = Character.toLowerCase(charAt);
        if (charAt == lowerCase) {
            return name.substring(start);
        }
        StringBuilder builder = new StringBuilder(length - start);
        builder.append(lowerCase);
        for (int index = start + 1; index < length; index++) {
            char current = name.charAt(index);
            char currentLower = Character.toLowerCase(current);
            if (current == currentLower) {
                builder.append((CharSequence) name, index, length);
                return builder.toString();
            }
            builder.append(currentLower);
        }
        return builder.toString();
    }

    /**
     * Applies the sRGB decoding curve to a 0 to 255 channel and scales it to 0 to 100. 255 gives
     * 100. 10 falls in the linear segment: 10/255 = 0.0392, and /12.92 gives 0.0030, then 0.30.
     */
    public static float channelToLinear(int channel) {
        float f = channel / 255.0f;
        if (f <= 0.04045f) {
            f /= 12.92f;
        } else {
            f = (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316d);
        }
        return f * 100.0f;
    }
}
