/*
 * Encrypts and decrypts strings with AES-128 in CBC mode. Both directions derive the same 16-byte
 * key and IV through bytes16, and the ciphertext travels as single-line Base64.
 */
package com.cyneria.aivoice.api.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 (NO_WRAP) text. The key and IV are the UTF-8 bytes of the
 * given strings, zero-padded or truncated to 16 bytes. Any failure returns null.
 */
public class AesUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * A null plain text returns null before any cipher work; a null key or IV throws inside the
     * try and also returns null.
     */
    public static String encrypt(String plain, String key, String iv) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String cipherText, String key, String iv) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            // Decodes with the same NO_WRAP flag that encrypt used; input that is not valid
            // Base64, or that fails the padding check, ends in the catch.
            byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pads or cuts the UTF-8 bytes to 16: a 5-byte key gets 11 zero bytes appended, and a 20-byte
     * key keeps its first 16 bytes.
     */
    private static byte[] bytes16(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }
}
