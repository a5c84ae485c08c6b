package hex;

import android.os.Environment;

import java.util.UUID;

public final class HexDigits {
    /** Lowercase hex digits, indexed by nibble value. */
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    /** A random id of 32 lowercase hex characters (a UUID without its dashes). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** True when external storage is mounted and writable. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
