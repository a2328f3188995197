/*
 * Extends the privacy library's account type, so an IAccount can be passed to privacy requests, as
 * FetchLegalInfoUrlTask does. Getters answer synchronously. Methods that take a Context and a
 * callback report through that callback, and refreshCookies and refreshToken accept a null one.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quatador.mobile.privacy.IPrivacyAccount;
import androidx.annotation.Nullable;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * A signed-in account as the app sees it: its identity, its tokens and cookies, and the calls that
 * renew them.
 */
public interface IAccount extends IPrivacyAccount {
    void addRecoveryChannel(@NonNull Context context, @NonNull String recovery, @Nullable String recoveryType,
                            @NonNull OnAddRecoveryChannel onAddRecoveryChannel);

    void fetchIdTokenHintForClientId(@NonNull Context context, @NonNull String clientId,
                                     @NonNull OnFetchIdTokenHintResponse callback);

    void fetchTpaCrumb(@NonNull Context context, @NonNull OnFetchTpaCrumbResponse callback);

    Map<String, String> getAuthorizationHeaders();

    String getBrand();

    /**
     * Never null. With no cookies the list is empty, as in FakeAccount.
     */
    @NonNull
    List<HttpCookie> getCookies();

    long getCredentialsExpiryTimeInSeconds();

    String getDisplayName();

    String getElsid();

    String getEmail();

    String getEsid();

    String getFirstName();

    String getGUID();

    String getImageUri();

    String getIssuer();

    String getLastName();

    String getNickname();

    /**
     * A boxed Long, unlike the primitive expiry above.
     */
    Long getRegistrationTimeInSeconds();

    /**
     * Returns the token held now. The overload below delivers it through OnGetTokenResponse
     * instead.
     */
    String getToken();

    void getToken(@NonNull Context context, @NonNull OnGetTokenResponse callback);

    String getUserName();

    @NonNull
    List<String> getVerifiedEmails();

    @NonNull
    List<String> getVerifiedPhoneNumbers();

    String getYid();

    boolean isActive();

    void refreshCookies(@NonNull Context context, @Nullable OnRefreshCookiesResponse callback);

    void refreshToken(@NonNull Context context, @Nullable OnRefreshTokenResponse listener);
}
