/*
 * Static helpers for colour blending, MediaFormat setup, MIME type and URI prefix tests, analytics
 * events, a UTF-8 file reader, a timestamp converter and a debug tag builder. Each method stands
 * alone and keeps no state apart from the two public endpoint strings. The class also acts as a
 * Gson ObjectConstructor that yields insertion-ordered maps.
 */
package common.util;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.dispatch.LogUtils;

import com.umeng.analytics.MobclickAgent;
import com.cyneria.aivoice.App;
import com.google.android.material.color.MaterialColors;
import com.google.gson.internal.ObjectConstructor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

public final class MediaUtils implements ObjectConstructor {
    public static String accountInitThinUrl = "https://api.example/flash/thin/accountInit/v3";
    public static String accountInitUrl = "https://api.example/flash/accountInit/v4";

    /**
     * Scales the alpha of colour i2 by f, then lays that colour over colour i; for example, an i2
     * alpha of 200 with f 0.5 rounds to 100 before compositing.
     */
    public static int withAlphaFactor(int i, float f, int i2) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    /**
     * Stores each buffer under keys csd-0, csd-1 and so on, so a buffer's position in the list
     * decides its key; an empty list sets nothing.
     */
    public static void setCodecSpecificData(MediaFormat mediaFormat, List<byte[]> list) {
        for (int i = 0; i < list.size(); i++) {
            mediaFormat.setByteBuffer("csd-" + i, ByteBuffer.wrap(list.get(i)));
        }
    }

    /**
     * Puts a duration in milliseconds into one of five ranges and sends a use_audio event whose
     * value is str plus that range's label. For example, 120000 is not below 60000 but is below
     * 300000, so it gets the 1-5 minute label. Each bound is exclusive, so exactly 60000 falls in
     * the second range.
     */
    public static void logAudioDuration(long j, String str) {
        Context context;
        StringBuilder e2;
        String str2;
        if (j < 60000L) {
            context = App.context;
            e2 = LogUtils.newBuilder(str);
            str2 = "_音频时长_小于1分钟";
        } else if (j < 300000L) {
            context = App.context;
            e2 = LogUtils.newBuilder(str);
            str2 = "_音频时长_1-5分钟";
        } else if (j < 600000L) {
            context = App.context;
            e2 = LogUtils.newBuilder(str);
            str2 = "_音频时长_5-10分钟";
        } else if (j < 1800000L) {
            context = App.context;
            e2 = LogUtils.newBuilder(str);
            str2 = "_音频时长_10-30分钟";
        } else {
            context = App.context;
            e2 = LogUtils.newBuilder(str);
            str2 = "_音频时长_大于30分钟";
        }
        e2.append(str2);
        MobclickAgent.onEvent(context, "use_audio", e2.toString());
    }

    /**
     * Returns null when the file is missing, otherwise the lines joined without their line breaks,
     * so a file holding a and b on two lines yields ab. An IOException during the read returns the
     * text gathered so far; other throwables close the reader and propagate.
     */
    public static String readFile(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            File file = new File(str, str2);
            if (!file.exists()) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException unused) {
            // Whatever was read so far is returned
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable unused2) {
                }
            }
            throw th;
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable unused3) {
            }
        }
        return sb.toString();
    }

    /**
     * Appends a short identity tag such as Foo{1b6d3586, or just null for a null object.
     */
    public static void appendShortClassTag(Object obj, StringBuilder sb) {
        String str;
        if (obj == null) {
            str = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is used instead and
            // cut after its last '.', unless that dot is the first character.
            if (simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            sb.append(simpleName);
            sb.append('{');
            str = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(str);
    }

    /**
     * The view's class name is passed to MaterialColors for its error message when the attribute
     * cannot be resolved.
     */
    public static int getColor(View view, int i) {
        return MaterialColors.getColor(view.getContext(), i, view.getClass().getCanonicalName());
    }

    public static DataSpec createRtpSource(int i) {
        return new DataSpec(Uri.parse(Util.formatInvariant("%s:%d", "rtp://0.0.0.0", Integer.valueOf(i))));
    }

    /**
     * Returns 2 for types starting with video and 3 for audio; null, empty and all other types
     * give 1.
     */
    public static int getTrackType(String str) {
        if (TextUtils.isEmpty(str)) {
            return 1;
        }
        if (str.startsWith("video")) {
            return 2;
        }
        if (str.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static boolean isContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("content://");
    }

    public static boolean isAudio(String str) {
        return str != null && str.startsWith("audio");
    }

    public static boolean isBmp(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("image/bmp") || str.startsWith("image/x-ms-bmp") || str.startsWith("image/vnd.wap.wbmp");
    }

    public static boolean isGif(String str) {
        // Only these two exact spellings match, so a type with parameters or any other casing
        // returns false.
        return str != null && (str.equals("image/gif") || str.equals("image/GIF"));
    }

    public static boolean isHttp(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.startsWith("http") || str.startsWith("https");
    }

    public static boolean isImage(String str) {
        return str != null && str.startsWith("image");
    }

    public static boolean isVideo(String str) {
        return str != null && str.startsWith("video");
    }

    /**
     * A value of -1 means the key is absent, so the format's existing entry is left untouched.
     */
    public static void setOptionalInteger(MediaFormat mediaFormat, String str, int i) {
        if (i != -1) {
            mediaFormat.setInteger(str, i);
        }
    }

    /**
     * Turns a token type code into a readable name; 19 and any code outside 1 to 23 give Unknown.
     */
    public static String tokenTypeName(int i) {
        switch (i) {
            case 1:
                return "error";
            case 2:
                return "int";
            case 3:
                return "float";
            case 4:
                return "string";
            case 5:
                return "iso8601";
            case 6:
                return "true";
            case 7:
                return "false";
            case 8:
                return "null";
            case 9:
                return "new";
            case 10:
                return "(";
            case 11:
                return ")";
            case 12:
                return "{";
            case 13:
                return "}";
            case 14:
                return "[";
            case 15:
                return "]";
            case 16:
                return ",";
            case 17:
                return ":";
            case 18:
                return "ident";
            case 20:
                return "EOF";
            case 21:
                return "Set";
            case 22:
                return "TreeSet";
            case 23:
                return "undefined";
            default:
                return "Unknown";
        }
    }

    /**
     * Uses exact, case-sensitive comparison: only GET and HEAD are refused, and a null method
     * throws.
     */
    public static boolean permitsRequestBody(String str) {
        return !str.equals("GET") && !str.equals("HEAD");
    }

    public static void logFunctionUse(String str) {
        MobclickAgent.onEvent(App.context, "func_use", str);
    }

    /**
     * Rethrows only virtual machine errors, thread death and linkage errors; any other throwable
     * returns normally so the caller can handle it.
     */
    public static void rethrowFatal(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        }
        if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        }
        if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    /**
     * Converts a tick difference at clock rate i to microseconds and adds base j. With i 90000, j
     * 0 and j2 - j3 equal to 90000, the result is 1000000. scaleLargeTimestamp keeps the
     * multiplication from overflowing.
     */
    public static long computeTimeUs(int i, long j, long j2, long j3) {
        return j + Util.scaleLargeTimestamp(j2 - j3, 1000000L, i);
    }

    /**
     * Gson calls this to create map instances; LinkedHashMap keeps keys in insertion order.
     */
    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        return new LinkedHashMap<>();
    }
}
