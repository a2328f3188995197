package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Helpers of the account lists and account data.
 */
class AccountUtils {
    private static final String STORED_ACCOUNT_KEY = "phoenix_stored_account";

    private AccountUtils() {
    }

    /**
     * The epoch second at which a credential given now for expiresIn seconds runs out; null when
     * expiresIn is no number (read back as 0, so the credential counts as expired).
     */
    @Nullable
    static String toExpiryEpoch(@Nullable String expiresIn) {
        try {
            return String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Accounts in the order of their display names, ignoring case; an account without one goes last.
     */
    static int compareAccounts(@NonNull IAccount a, @NonNull IAccount b) {
        final String nameA = a.getDisplayName();
        final String nameB = b.getDisplayName();
        if (nameA == null || nameB == null) {
            return nameA == null ? (nameB == null ? 0 : 1) : -1;
        }
        return nameA.compareToIgnoreCase(nameB);
    }

    static void sortAccounts(@NonNull List<? extends IAccount> accounts) {
        Collections.sort(accounts, AccountUtils::compareAccounts);
    }

    /**
     * The app's name as the launcher shows it.
     */
    @NonNull
    static String getAppName(@NonNull Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The user name that an earlier start left stored for removal, null when there is none (nothing
     * in the app stores one; the start clears it).
     */
    @Nullable
    static String getStoredAccount(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getString(context, STORED_ACCOUNT_KEY);
    }

    static void removeStoredAccount(@NonNull Context context, @NonNull String userName) {
        Utils.SharedPreferenceUtils.remove(context, STORED_ACCOUNT_KEY);
    }
}
