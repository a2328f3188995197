package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/** A registration of this device with a notification endpoint. */
public class RegisterRequest {
    boolean mAppNotificationEnabled;
    Map<String, String> mAuthenticationHeaders;

    private RegisterRequest(Builder builder) {
        mAppNotificationEnabled = builder.mAppNotificationEnabled;
        mAuthenticationHeaders = builder.mAuthenticationHeaders;
    }

    public static class Builder {
        boolean mAppNotificationEnabled = true;
        Map<String, String> mAuthenticationHeaders;

        /** Whether the app's own notification setting lets its notifications show. */
        public Builder enableAppNotification(boolean enabled) {
            mAppNotificationEnabled = enabled;
            return this;
        }

        /** Registers for the user of the access token in the given namespace. */
        public Builder setAccessTokenForAuth(@NonNull String namespace, @NonNull String accessToken)
                throws UserInformationAlreadySetException {
            if (mAuthenticationHeaders != null) {
                throw new UserInformationAlreadySetException();
            }
            mAuthenticationHeaders = new HashMap<>();
            mAuthenticationHeaders.put(AssociateRequest.NAMESPACE_KEY, namespace);
            mAuthenticationHeaders.put(AssociateRequest.ACCESS_TOKEN_KEY, AssociateRequest.ACCESS_TOKEN_BEARER_PREFIX + accessToken);
            return this;
        }

        public RegisterRequest build() {
            return new RegisterRequest(this);
        }
    }
}
