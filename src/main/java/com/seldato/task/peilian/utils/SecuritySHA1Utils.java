/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the 20-byte digest as 40 lower-case
 * hex characters.
 */
package com.seldato.task.peilian.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecuritySHA1Utils {

    /**
     * SHA-1 of the UTF-8 text, as lower-case hex.
     */
    public static String shaEncode(String inStr) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] bytes = sha.digest(inStr.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            int v = b & 0xff;
            // Bytes below 16 get a leading zero; for example 0x0a becomes "0a", not "a". Without
            // it the result would come out shorter than 40 characters.
            if (v < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(v));
        }
        return hex.toString();
    }
}
