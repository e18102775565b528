package com.peldatec.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts settings that must not be stored as plain text (mail passwords, access tokens).
 * AES/GCM; the text form is Base64 of a random 12-byte IV followed by the cipher text. All
 * clients and the server share the key, since the values are stored in shared properties.
 */
public final class Encryptor {

    private static final Logger LOG = Logger.getLogger(Encryptor.class.getName());
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final String KEY_SEED = "com.peldatec.security.Encryptor";

    private static Encryptor instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private Encryptor() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    public static synchronized Encryptor getInstance() {
        if (instance == null) {
            instance = new Encryptor();
        }
        return instance;
    }

    /**
     * The same encryptor as getInstance(): the server's database settings and the mail client ask
     * for it with key sizes (24, 11), and what they decrypt was encrypted with the one shared key.
     */
    public static Encryptor getInstance(int keyLength, int seedLength) {
        return getInstance();
    }

    /**
     * The encrypted text of the value; an empty or missing value gives "".
     */
    public String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * The value of text made by encrypt; an empty or missing text, or one that is not such an
     * encrypted text, gives "".
     */
    public String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] all = Base64.getDecoder().decode(text.trim());
            if (all.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LOG.log(Level.WARNING, "A stored value could not be decrypted: " + e.getMessage());
            return "";
        }
    }
}
