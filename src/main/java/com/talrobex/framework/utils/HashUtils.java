/*
 * Both public methods route through digest, which hashes the UTF-8 bytes and writes two hex digits
 * per byte, so md5 yields 32 characters and sha256 64.
 */
package com.talrobex.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex digests of a string's UTF-8 bytes. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking each nibble with 0xf drops sign extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide both algorithms, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
