package com.obletec.bplusc.httpservice.download2;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts such as the stored account, password and login token.
 * The key bytes are hashed with SHA-256 into an AES key; the text is encrypted with AES/CBC and a
 * random IV, and the IV followed by the cipher text is returned as Base64.
 */
public final class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    /**
     * Key of the single-argument decrypt, used for the login token.
     */
    private static final String DEFAULT_KEY = "TOKEN_KEY_PLACEHOLDER";

    private static final SecureRandom random = new SecureRandom();

    private CryptoUtil() {
    }

    /**
     * Decrypts with the built-in token key.
     *
     * @return the plain text, or null when value is null or cannot be decrypted.
     */
    public static String decrypt(String value) {
        return decrypt(value, DEFAULT_KEY.getBytes());
    }

    /**
     * @return the Base64 form of IV and cipher text, or null when value is null or encryption
     *         fails.
     */
    public static String encrypt(String value, byte[] key) {
        if (value == null || key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encrypt with the same key.
     *
     * @return the plain text, or null when value is null, not in the form encrypt gives, or was
     *         encrypted with another key.
     */
    public static String decrypt(String value, byte[] key) {
        if (value == null || key == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, buildKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec buildKey(byte[] key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
        return new SecretKeySpec(digest, "AES");
    }
}
