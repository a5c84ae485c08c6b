/*
 * Static utilities for hashing, text spans, stream closing and click timing, plus styleable
 * attribute arrays for custom views. The two throttles keep their last accepted time in static
 * fields, so all callers in the process share one window. An instance also serves as a Gson
 * ObjectConstructor that produces an empty ConcurrentSkipListMap.
 */
package app.listeners;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.cyneria.aivoice.R;
import com.google.gson.internal.ObjectConstructor;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Static helpers: SHA-1 hashing, span replacement, quiet closing, click throttling and styleable attributes.
 */
public final class ViewUtils implements ObjectConstructor {
    /**
     * Shared by all isRapidClick callers: an accepted click on one button also blocks other
     * buttons for 600 ms.
     */
    public static long lastClickTime;
    /**
     * Starts at 0, so the first isThrottled call with any now above 1000 passes.
     */
    public static long lastThrottleTime;
    public static ArrayList items;
    /**
     * Each call returns a new, empty sorted concurrent map; Gson calls such constructors to create
     * map instances while deserializing.
     */
    @Override
    public Object construct(){return new ConcurrentSkipListMap();}


    /**
     * Returns 40 lowercase hex characters; returns null for input TextUtils.isEmpty accepts, or
     * when any step throws.
     */
    public static String sha1(String input) {
        try {
            if(TextUtils.isEmpty(input)){return null;}
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(input.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned, e.g.
                // (byte)-1 becomes ff; 20 digest bytes give 40 characters.
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Each array lists attribute ids in the order obtainStyledAttributes indexes them, so index 0
     * of circleImageAttrs reads civ_border_color.
     */
    public static final int[] circleImageAttrs = {
            R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width,
            R.attr.civ_circle_background_color};
    public static final int[] progressBarAttrs = {
            R.attr.barColor, R.attr.barWidth, R.attr.progressColor};
    public static final int[] cursorProgressAttrs = {
            R.attr.barColor, R.attr.barWidth, R.attr.cursorColor, R.attr.cursorRadius,
            R.attr.progressColor};
    public static final int[] roundedImageAttrs = {
            R.attr.connerRadius, R.attr.frameColor, R.attr.frameWidth, R.attr.imageSrc};
    public static final int[] roundedFrameAttrs = {
            R.attr.connerRadius, R.attr.frameColor, R.attr.frameWidth};


    public static void setUniqueSpan(SpannableStringBuilder builder, Object span, int start, int end) {
        Object[] spans = builder.getSpans(start, end, span.getClass());
        for (Object existing : spans) {
            // Only a span of the same class with the same range and flags is removed, so an
            // existing span over 0..5 survives a new one over 0..4 and both stay attached.
            if (builder.getSpanStart(existing) == start
                    && builder.getSpanEnd(existing) == end
                    && builder.getSpanFlags(existing) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) {
                builder.removeSpan(existing);
            }
        }
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int hashLong(long value) {
        // XOR of the high and low 32 bits, as Long.hashCode does: 0x1_0000_0001 hashes to 0.
        return (int) (value ^ value >>> 32);
    }

    public static boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        // The elapsed realtime clock ignores wall-clock changes; a rejected click does not move
        // lastClickTime, so after an accepted click at 0 a tap at 500 is rejected and one at 600
        // passes.
        if (now - lastClickTime < 600) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    public static boolean isThrottled(long now) {
        // Strictly more than 1000 ms: with lastThrottleTime 5000, now 6000 is throttled and 6001
        // passes; now comes from the caller, so its clock must match earlier calls.
        if (now - lastThrottleTime > 1_000L) {
            lastThrottleTime = now;
            return false;
        }
        return true;
    }
}
