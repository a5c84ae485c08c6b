/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, two per
 * digest byte.
 */
package com.cyneria.aivoice.api.encrypt;

import java.security.MessageDigest;

public class EncryptUtil {

    public static String MD5(String str) {
        String md5str = null;
        StringBuilder sb = new StringBuilder();

        try {
            // getBytes() uses the platform default charset, so text outside ASCII can hash
            // differently on systems with different charsets.
            byte[] input = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buff = messageDigest.digest(input);

            for (byte b : buff) {
                // b & 255 turns the signed byte into 0..255, e.g. -1 becomes 255 and then "ff",
                // while 10 becomes "a" and gets a leading zero below.
                String temp = Integer.toHexString(b & 255);
                if (temp.length() == 1) {
                    sb.append("0");
                }

                sb.append(temp);
            }

            md5str = sb.toString();

            return md5str.toLowerCase();
        } catch (Exception e) {
            // A missing algorithm or any other failure, including a null input, is rethrown as an
            // unchecked exception.
            throw new RuntimeException("MD5加密出错", e);
        }
    }
}
