/*
 * Finds accounts by user name or by yid, and either lookup gives null when nothing matches.
 * getAllAccounts always returns a set. isGDPR answers through its callback rather than a return
 * value.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * The accounts signed in on the device, and what the app asks about them.
 */
public interface IAuthManager {
    @Nullable
    IAccount getAccount(@NonNull String username);

    @Nullable
    IAccount getAccountByYid(@NonNull String yid);

    @NonNull
    Set<IAccount> getAllAccounts();

    INotificationManager getPhoenixCustomPushNotificationManager();

    /**
     * Accepts a null account, and may return null when there is no intent.
     */
    @Nullable
    Intent getTrapIntent(@NonNull Context context, @Nullable IAccount account);

    void isGDPR(@Nullable IAccount account, @NonNull AccountGDPRStatusCallback accountGDPRStatusCallback);

    void killMyApp();

    void startAppLockIfRequired();
}
