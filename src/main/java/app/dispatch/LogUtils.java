package app.dispatch;

import android.util.Log;

/**
 * Tagged logging: the parts after the tag are joined with spaces, and a Throwable part is written
 * with its stack trace.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /** Starts a builder holding s, for appending to a string. */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : part);
        }
        return sb.toString();
    }
}
