/*
 * Turns token text into AES-encrypted, URL-safe Base64 and back. The key is built once, when the
 * class loads, from the SHA-256 digest of a fixed string, so every running copy of the api shares
 * it. decrypt catches every failure and answers null, so callers treat null as a token that cannot
 * be read.
 */
package com.zensalor.microfinance.api.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts access tokens (AES, URL-safe Base64) with a key derived from a fixed
 * secret.
 */
public class AESUtil {

    private static final SecretKeySpec KEY = key("microfinance-api-token");

    private static SecretKeySpec key(String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            // Keeping the first 16 of the 32 digest bytes gives a 128-bit AES key.
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // Dropping the Base64 padding keeps '=' out of the token, and the URL decoder in
            // decrypt accepts the unpadded form.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of a token, or null when it is not one of ours.
     */
    public static String decrypt(String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Bad Base64, a wrong block length and bad padding all throw, and each of these ends
            // in the null below.
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(token)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
