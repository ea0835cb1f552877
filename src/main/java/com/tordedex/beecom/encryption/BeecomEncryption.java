package com.tordedex.beecom.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing of passwords: they leave the phone and are stored only as SHA-256.
 */
public class BeecomEncryption {
    /**
     * Created on the first getInstance() call and then reused.
     */
    private static BeecomEncryption beecomEncryption = null;

    private BeecomEncryption() {
    }

    public static BeecomEncryption getInstance() {
        if (null == beecomEncryption) {
            beecomEncryption = new BeecomEncryption();
        }
        return beecomEncryption;
    }

    /**
     * Holds no state yet; kept for the start order of the managers.
     */
    public void init() {
    }

    public void destroy() {
    }

    /**
     * @return SHA-256 of the UTF-8 bytes of str as 64 lower-case hex digits
     */
    public String getSHA256StrJava(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two zero-padded digits per byte, so 32 bytes give 64 characters. For example,
                // byte 0x0a gives "0a" and byte -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
