package com.quatador.mobile.privacy;

import androidx.annotation.Nullable;

import java.util.Map;

/** The account that a privacy call is made for: its GUID and the headers that authorize it. */
public interface IPrivacyAccount {
    @Nullable
    String getGUID();

    @Nullable
    Map<String, String> getAuthorizationHeaders();
}
