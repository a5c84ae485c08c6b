/*
 * Holds the AES key, the AES IV and an MD5 key as public static strings.
 */
package com.cyneria.aivoice.api.encrypt;

public class AesConstant {
//    AES密钥
    public static final String AES_KEY = "YOUR_AES_KEY";

    // AES IV
    public static final String AES_IV = "YOUR_AES_IV";

    public static String MD5_KEY = "YOUR_MD5_KEY";

}
