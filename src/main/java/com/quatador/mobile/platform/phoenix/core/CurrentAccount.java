package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user name of the account that the app has chosen as current, kept in the phoenix preferences.
 * Null when no account is current.
 */
public class CurrentAccount {
    private static final String CURRENT_ACCOUNT_KEY = "current_account_username";

    private CurrentAccount() {
    }

    @Nullable
    public static String get(@NonNull Context context) {
        return context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)
                .getString(CURRENT_ACCOUNT_KEY, null);
    }

    public static void set(@NonNull Context context, @Nullable String userName) {
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit()
                .putString(CURRENT_ACCOUNT_KEY, userName).apply();
    }
}
