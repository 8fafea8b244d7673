/*
 * Encrypts text with DESede, ECB mode and PKCS5 padding under a fixed key, so equal inputs always
 * give equal hex output.
 */
package com.prilavio.encode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (ECB) of the project id that the panel server takes as xmid and projectid.
 */
public class DES {
    /**
     * Its 24 UTF-8 bytes fill the three DES keys that DESede takes.
     */
    private static final String KEY = "prilavio-panel-3des-key!";

    /**
     * Returns the cipher text as upper-case hex, so it goes into a URL query as it is.
     */
    public static String encryptThreeDESECB(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Padding adds 1 to 8 bytes: a 3-byte id gives one block, 16 hex digits, and an
                // 8-byte id gives two blocks, 32 digits.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
