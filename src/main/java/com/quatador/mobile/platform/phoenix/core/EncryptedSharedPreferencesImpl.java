/*
 * Lazily opens the encrypted preferences with double-checked locking on a volatile field.
 * Concurrent first callers then create the master key and the preferences only once. Later calls
 * return the cached instance without taking the lock.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The sign-in code's encrypted preferences ("phoenix_encrypted_preferences"): keys and values are
 * encrypted with a master key kept in the Android key store. Opened once a process.
 */
class EncryptedSharedPreferencesImpl {
    private static volatile SharedPreferences preferences;

    private EncryptedSharedPreferencesImpl() {
    }

    @NonNull
    static SharedPreferences getEncryptedSharedPreferences(@NonNull Context context) {
        // The volatile field lets a thread that skips the lock see a fully created instance.
        if (preferences == null) {
            synchronized (EncryptedSharedPreferencesImpl.class) {
                if (preferences == null) {
                    try {
                        // The application context is used because the cached instance lives for
                        // the whole process.
                        final Context appContext = context.getApplicationContext();
                        final MasterKey masterKey = new MasterKey.Builder(appContext)
                                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                .build();
                        preferences = EncryptedSharedPreferences.create(appContext, "phoenix_encrypted_preferences",
                                masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    } catch (GeneralSecurityException | IOException e) {
                        // The failure becomes an unchecked exception. The field stays null, so the
                        // next call tries again.
                        throw new IllegalStateException("cannot open the encrypted preferences", e);
                    }
                }
            }
        }
        return preferences;
    }
}
