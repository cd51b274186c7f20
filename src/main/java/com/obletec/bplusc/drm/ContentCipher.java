package com.obletec.bplusc.drm;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 内容加解密
 * <p>
 * Digests and keys of the client protocol. The request hash ({@link #encrypt(byte[])}) and the
 * DRM digests ({@link #digest(byte[])}) are Base64 text, so they can travel in HTTP headers and be
 * compared as strings. Tickets are AES/CBC with a key from {@link #deriveKey(byte[])}.
 * </p>
 */
public final class ContentCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int KEY_LENGTH = 16;

    private static ContentCipher instance;

    private ContentCipher() {
    }

    public static synchronized ContentCipher getInstance() {
        if (instance == null) {
            instance = new ContentCipher();
        }
        return instance;
    }

    /**
     * Prepares the shared instance; calling it again does nothing.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Hashes the request token input (version, user id and password) for the ClientHash header.
     * 
     * @return the Base64 text of its SHA-256 hash, as bytes.
     */
    public static byte[] encrypt(byte[] data) {
        return Base64.encode(hash("SHA-256", data), Base64.NO_WRAP);
    }

    /**
     * Reverses the transfer encoding of a chapter part whose cipher flag is set.
     * 
     * @return the decoded bytes, or the input unchanged when it is not Base64 text.
     */
    public static byte[] decode(byte[] content) {
        try {
            return Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    /**
     * @return the Base64 text of the SHA-1 hash of data, as bytes.
     */
    public byte[] digest(byte[] data) {
        return Base64.encode(hash("SHA-1", data), Base64.NO_WRAP);
    }

    /**
     * @return a 16-byte AES key taken from the SHA-256 hash of the seed.
     */
    public byte[] deriveKey(byte[] seed) {
        byte[] key = new byte[KEY_LENGTH];
        System.arraycopy(hash("SHA-256", seed), 0, key, 0, KEY_LENGTH);
        return key;
    }

    /**
     * @param iv
     *            the 16-byte initialisation vector.
     * @param key
     *            the key from {@link #deriveKey(byte[])}.
     * @param data
     *            the cipher text.
     * @return the plain bytes.
     * @throws Exception
     *             if the key or the data are not valid.
     */
    public byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] hash(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
