/*
 * Two separate paths share this class. encryptString and decryptString use one AES-GCM key under
 * KEY_ALIAS in the Android key store, which getOrCreateKey makes on first use. Their text is
 * Base64 of the IV followed by the cipher text, so each method relies on the other's layout. The
 * registration-key methods hand off to KeyStoreUtils and turn its failures into null or false.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the cached account list with an AES key kept in the Android key store (Base64 of the
 * 12-byte IV followed by the cipher text), and decrypts what the sign-in server encrypts for the
 * app's client registration key.
 */
class EncryptionService {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "phnx_account_cache_key";
    /**
     * decryptString splits the decoded bytes at this offset, so the IV that encryption writes must
     * be exactly 12 bytes, the usual GCM length.
     */
    private static final int IV_LENGTH = 12;
    /**
     * GCM appends a 16-byte tag, so the cipher text is 16 bytes longer than the UTF-8 plaintext.
     */
    private static final int TAG_LENGTH_BITS = 128;

    private EncryptionService() {
    }

    static String encryptString(@NonNull String plainText, @NonNull String transformation)
            throws KeyStoreException, UnrecoverableKeyException {
        try {
            final Cipher cipher = Cipher.getInstance(transformation);
            // No IV is passed, so the cipher makes a fresh one on each call, and getIV reads it
            // back.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            final byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            final byte[] iv = cipher.getIV();
            // Example: a 5-byte plaintext gives 21 cipher bytes; with the 12-byte IV that is 33
            // bytes, which Base64 turns into 44 characters.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array(),
                    Base64.NO_WRAP);
        } catch (KeyStoreException | UnrecoverableKeyException e) {
            // Key store errors pass through unchanged. Every other crypto or I/O error is wrapped,
            // so callers handle one exception type.
            throw e;
        } catch (GeneralSecurityException | IOException e) {
            throw new KeyStoreException(e);
        }
    }

    static String decryptString(@NonNull String encrypted, @NonNull String transformation) throws KeyStoreException {
        try {
            final byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(transformation);
            // The first 12 decoded bytes are the IV and the tag is 128 bits, the same layout
            // encryptString writes.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // A changed cipher text or a different key fails the tag check with a
            // GeneralSecurityException, which is wrapped below.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (KeyStoreException e) {
            throw e;
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            throw new KeyStoreException(e);
        }
    }

    /** Null when the text can't be decrypted with the registration key. */
    @Nullable
    static String decryptStringWithDCRKeyUsingECIESEncryptionCofactorVariableIVX963SHA256AESGCM(
            @NonNull Context context, @NonNull String encrypted) {
        try {
            // Any failure is logged and turned into null, so callers test for null instead of
            // catching.
            return KeyStoreUtils.decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM(context, encrypted);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            EventLogger.getInstance().logErrorEvent("phnx_dcr_decryption_failure", e.getMessage());
            return null;
        }
    }

    static boolean isBouncyCastleBasedDCRKeyAvailable(@NonNull Context context) {
        try {
            // Any key store error counts as the key not being available.
            return KeyStoreUtils.isBouncyCastleDcrKeyPairAvailable(context);
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    private static SecretKey getOrCreateKey() throws GeneralSecurityException, IOException {
        final KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // An Android key store has to be loaded, with null, before it can be queried.
        keyStore.load(null);
        // Reusing the key keeps earlier cached text decryptable; a new key would leave that text
        // unreadable.
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        final KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The key is restricted to GCM with no padding, so the transformation callers pass has to
        // match those settings.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
