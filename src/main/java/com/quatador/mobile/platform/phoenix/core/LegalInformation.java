/*
 * Builds the intent that opens TermsAndPrivacyActivity, passing the chosen legal launch type and,
 * when one was set, the user name as intent extras.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Opens the terms of service (100) or the privacy policy (101) of the sign-in provider.
 */
public class LegalInformation {
    public static final int TERMS_OF_SERVICE = 100;
    public static final int PRIVACY_POLICY = 101;

    private LegalInformation() {
    }

    public static class IntentBuilder {
        private String userName;

        @NonNull
        public IntentBuilder setUserName(@NonNull String userName) {
            this.userName = userName;
            return this;
        }

        @NonNull
        public Intent build(@NonNull Context context, int legalLaunchType) {
            final Intent intent = new Intent(context, TermsAndPrivacyActivity.class);
            // The launch type is put in as given, so any int reaches the activity; build does not
            // check it against TERMS_OF_SERVICE or PRIVACY_POLICY.
            intent.putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType", legalLaunchType);
            // When setUserName was never called, the user name extra is left out altogether rather
            // than stored as null.
            if (userName != null) {
                intent.putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName", userName);
            }
            return intent;
        }
    }
}
