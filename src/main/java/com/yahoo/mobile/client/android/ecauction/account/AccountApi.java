package com.yahoo.mobile.client.android.ecauction.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.platform.phoenix.core.AccountGDPRStatusCallback;
import com.quatador.mobile.platform.phoenix.core.IAccount;

/**
 * The sign-in SDK as the auction uses it: the signed-in account, its cookies, and the screens for
 * signing in, signing up, switching and managing accounts and reading the legal texts.
 */
public interface AccountApi {
    @Nullable
    IAccount getCurrentActiveAccount();

    @Nullable
    String getActiveUserName();

    boolean isActiveUserAvailable();

    /** The account's cookies as a Cookie header value ("name=value;name=value"). */
    @NonNull
    String getCookies(@NonNull IAccount account);

    @Nullable
    Intent getTrapsIntent(@NonNull Context context);

    void isGDPR(@NonNull AccountGDPRStatusCallback callback);

    void signIn(@NonNull Activity activity);

    void signUp(@NonNull Activity activity);

    void switchAccount(@NonNull Activity activity);

    void manageAccounts(@NonNull Activity activity);

    void openPrivacyPolicyScreen(@NonNull Activity activity);

    void openTermOfServiceScreen(@NonNull Activity activity);
}
