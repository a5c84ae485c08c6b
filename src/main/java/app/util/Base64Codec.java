/*
 * Converts between byte arrays and standard Base64 text with '=' padding. encodeBase64 packs each
 * 3 bytes into a 24-bit value and emits four 6-bit indexes into BASE64_ALPHABET. decodeBase64Into
 * reverses this through decodeBase64Char, and decodeBase64ToBytes wraps it to return a byte array.
 * The encoder puts spaces between groups, and the decoder skips them as whitespace.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64Codec {
    /**
     * Each character's index is its 6-bit value, so decodeBase64Char must map every character back
     * to its position here.
     */
    public static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static int decodeBase64Char(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 26;
        }
        if (c >= '0' && c <= '9') {
            return (c - '0') + 26 + 26;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        // Padding decodes as 0 so it adds no bits; the decoder checks for the raw '=' to know how
        // many bytes to keep.
        if (c == '=') {
            return 0;
        }
        throw new RuntimeException("unexpected code: " + c);
    }

    public static String encodeBase64(byte[] data) {
        char[] alphabet = BASE64_ALPHABET;
        int length = data.length;
        StringBuffer stringBuffer = new StringBuffer((data.length * 3) / 2);
        // This is the last offset that still has three bytes. For empty input end is -3, so the
        // loop and both tails are skipped and "" is returned.
        int end = length - 3;
        int offset = 0;
        int groups = 0;
        while (offset <= end) {
            int value = ((data[offset] & 255) << 16) | ((data[offset + 1] & 255) << 8) | (data[offset + 2] & 255);
            stringBuffer.append(alphabet[(value >> 18) & 63]);
            stringBuffer.append(alphabet[(value >> 12) & 63]);
            stringBuffer.append(alphabet[(value >> 6) & 63]);
            stringBuffer.append(alphabet[value & 63]);
            offset += 3;
            // a space after every 15 groups of four characters
            if (groups >= 14) {
                stringBuffer.append(" ");
                groups = 0;
            } else {
                groups++;
            }
        }
        // One byte left gives two characters plus "==", e.g. 0xFF gives "/w==". Two bytes left
        // give three characters plus "=".
        if (offset == length - 2) {
            int value = ((data[offset] & 255) << 16) | ((data[offset + 1] & 255) << 8);
            stringBuffer.append(alphabet[(value >> 18) & 63]);
            stringBuffer.append(alphabet[(value >> 12) & 63]);
            stringBuffer.append(alphabet[(value >> 6) & 63]);
            stringBuffer.append("=");
        } else if (offset == length - 1) {
            int value = (data[offset] & 255) << 16;
            stringBuffer.append(alphabet[(value >> 18) & 63]);
            stringBuffer.append(alphabet[(value >> 12) & 63]);
            stringBuffer.append("==");
        }
        return stringBuffer.toString();
    }

    public static void decodeBase64Into(ByteArrayOutputStream byteArrayOutputStream, String str) throws IOException {
        int length = str.length();
        int i = 0;
        while (i < length) {
            // Characters at or below a space are skipped only between four-character groups, so
            // each group must be contiguous or charAt runs past the end.
            while (i < length && str.charAt(i) <= ' ') {
                i++;
            }
            if (i == length) {
                return;
            }
            // Example "/w==": 63<<18 + 48<<12 = 0xFF0000, so byte 0xFF is written, then the '=' at
            // i + 2 ends decoding.
            int value = (decodeBase64Char(str.charAt(i)) << 18) + (decodeBase64Char(str.charAt(i + 1)) << 12) + (decodeBase64Char(str.charAt(i + 2)) << 6) + decodeBase64Char(str.charAt(i + 3));
            byteArrayOutputStream.write((value >> 16) & 255);
            // Return rather than break: padding ends the data, and anything after it is ignored.
            if (str.charAt(i + 2) == '=') {
                return;
            }
            byteArrayOutputStream.write((value >> 8) & 255);
            if (str.charAt(i + 3) == '=') {
                return;
            }
            byteArrayOutputStream.write(value & 255);
            i += 4;
        }
    }

    public static byte[] decodeBase64ToBytes(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            decodeBase64Into(byteArrayOutputStream, str);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Characters outside the alphabet do not reach this branch; they escape as the
            // RuntimeException from decodeBase64Char.
            throw new RuntimeException();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
