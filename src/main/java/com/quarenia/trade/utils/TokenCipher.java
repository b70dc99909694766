/*
 * Encrypts and decrypts short strings with AES-GCM under one 256-bit key, which init either loads
 * from MmkvUtils or creates and stores there. init must run before encrypt or decrypt, because key
 * stays null until it does. encrypt draws a fresh random IV on every call and puts it in front of
 * the cipher text. decrypt splits the decoded bytes at the same 12-byte offset and lets GCM check
 * the tag, so altered input, or input made under another key, ends in an exception rather than in
 * wrong text.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login token before it is stored: AES-GCM with a key made once per install and kept
 * in the app's private store. The text form is Base64 of the 12-byte IV followed by the cipher text.
 */
public class TokenCipher {

    private static final String KEY_NAME = "token_cipher_key";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final Context context;
    private SecretKey key;

    public TokenCipher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads the install's key, making and storing it on first use.
     */
    public void init() throws GeneralSecurityException {
        String stored = MmkvUtils.getString(KEY_NAME, "");
        // An empty stored value counts as no key, so the first call generates a key and every
        // later call reuses that same key.
        if (!StringUtils.isNullString(stored)) {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            return;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        key = generator.generateKey();
        MmkvUtils.putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
    }

    public String encrypt(String plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // GCM appends its 16-byte tag to the cipher text, so a 5-byte plain text gives 5 + 16 = 21
        // encrypted bytes and 12 + 21 = 33 bytes in all.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        // Twelve bytes or fewer would leave nothing at all after the IV.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
