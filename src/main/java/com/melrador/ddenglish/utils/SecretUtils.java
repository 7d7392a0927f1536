/*
 * Decrypts Base64 text with a key string whose UTF-8 bytes are used directly as the AES key.
 */
package com.melrador.ddenglish.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key comes from the native library "secret", which DDEnglishApplication loads. Book data
 * (tap start and end times) is AES/ECB/PKCS5Padding, Base64 encoded.
 */
public class SecretUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Calling this before the native library is loaded fails with UnsatisfiedLinkError.
     */
    public static native String getAES_key();

    /**
     * Returns null when the text cannot be decrypted with the key.
     */
    public static String decrypt(String key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, and the
            // method then returns null, as it does for bad Base64 or bad padding.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
