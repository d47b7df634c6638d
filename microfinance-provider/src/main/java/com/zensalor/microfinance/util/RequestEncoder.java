/*
 * Builds the text a request is signed over and digests it: formatRequest joins a TreeMap's entries
 * in ascending key order as key=value pairs separated by &, and encode turns text into a
 * lower-case hex MD5 or SHA-1 digest of its UTF-8 bytes.
 */
package com.zensalor.microfinance.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Submail request signing: the sorted parameters as k=v&amp;..., and their md5 or sha1 digest.
 */
public class RequestEncoder {

    public static String formatRequest(TreeMap<String, Object> data) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * The hex digest of text with "md5" or "sha1".
     */
    public static String encode(String algorithm, String text) {
        try {
            // Any algorithm name other than sha1, with case ignored and null included, selects
            // MD5.
            byte[] digest = MessageDigest.getInstance("sha1".equalsIgnoreCase(algorithm) ? "SHA-1" : "MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so each byte gives exactly
                // two hex digits; -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
