/*
 * Stores the result of a successful token call in an app-instance account. The access, id and
 * refresh tokens and the expiry are copied in, the account is saved, and then the listener gets
 * -1. A failure drops its code, logs an error, and reports 9001 with SignInException code 10.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

class AuthHelper$2  implements AuthHelper.GetTokenAPIResponseListener {
        /**
         * Both fields must be set before either callback runs, because nothing in this class
         * assigns them.
         */
        AppInstanceAccount appInstanceAccount;
        AuthHelper.ResponseListener responseListener;

        @Override
        public void onSuccess2(@NonNull final GetTokenAPIResponse getTokenAPIResponse) {
            appInstanceAccount.setAccessToken(getTokenAPIResponse.accessToken);
            appInstanceAccount.setIdToken(getTokenAPIResponse.idToken);
            appInstanceAccount.setExpiresIn(getTokenAPIResponse.expiresIn);
            appInstanceAccount.setRefreshToken(getTokenAPIResponse.refreshToken);
            appInstanceAccount.save();
            responseListener.onResult(-1, null, null);
        }

        @Override
        public void onFailure(int errorMessage) {
            GlobalUtils.Log.error("AuthHelper",
                "exchangeIdentityCredentials error: Cannot get identity credentials");
            SignInException signInException = new SignInException(
                    10,
                    "exchangeIdentityCredentials error: Cannot get identity credentials", false);
            responseListener.onResult(9001, null, signInException);
        }
    }
