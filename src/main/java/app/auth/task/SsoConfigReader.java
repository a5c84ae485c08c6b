/*
 * Looks up a string in the "ssoconfigs" preferences through the static appContext, which must be
 * set before any call, or the lookup throws NullPointerException.
 */
package app.auth.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import hex.HexDigits;

import java.security.MessageDigest;

public final class SsoConfigReader {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    // Entries are keyed by the lowercase MD5 hex digest of the name.
    public static String getSsoConfig(String name) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                "ssoconfigs",
                0
        );
        if (!TextUtils.isEmpty(name)) {
            MessageDigest messageDigest;
            try {
                byte[] stringByteArray = name.getBytes("UTF-8");
                if (stringByteArray == null) {
                    messageDigest = null;
                } else {
                    messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.reset();
                    messageDigest.update(stringByteArray);
                }
            } catch (Exception exception) {
                messageDigest = null;
            }
            // name is cleared here, so if hashing fails the lookup below uses a null key rather
            // than the raw name.
            name = null;
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest();
                if (digest != null) {
                    char[] hexChars = new char[digest.length * 2];
                    int index = 0;
                    for (byte b : digest) {
                        // Each byte yields two characters, high nibble first. Masking with & 0xf
                        // keeps negative bytes in the range 0..15, so a 16-byte MD5 digest gives
                        // 32 characters.
                        hexChars[index++] = HexDigits.CHARS[b >>> 4 & 0xf];
                        hexChars[index++] = HexDigits.CHARS[b & 0xf];
                    }
                    name = new String(hexChars);
                }
            }
        } else {
            name = null;
        }
        // A missing entry comes back as the literal string "null", not a Java null.
        return sharedPreferences.getString(name, "null");
    }
}
