package app.download2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class StringUtils {
    /**
     * Last accepted time per caller for isThrottled, so one caller's calls never throttle
     * another's. Weak keys let finished callers be collected.
     */
    private static final Map<Object, Long> lastPassTimes = new WeakHashMap<>();

    /**
     * Example: "a, b!" becomes "ab". A null input throws NullPointerException.
     */
    public static String removeSpacesAndPunctuation(String input) {
        // 使用正则表达式去除所有标点符号和空格
        return input.replaceAll("[\\p{P}\\s]", "")
                .replaceAll(" ", "");
    }

    /**
     * True when the text parses as a JSON object; null, empty or malformed text gives false.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Rate limit per caller: a call more than intervalMs after the caller's last accepted call
     * passes (returns false) and becomes the new reference; any other call is throttled (returns
     * true) and does not move it. A caller's first call always passes.
     */
    public static boolean isThrottled(Object caller, long now, long intervalMs) {
        synchronized (lastPassTimes) {
            Long last = lastPassTimes.get(caller);
            if (last != null && now - last <= intervalMs) {
                return true;
            }
            lastPassTimes.put(caller, now);
            return false;
        }
    }

    /**
     * Appends number and then suffix to builder and returns the whole text.
     */
    public static String append(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
