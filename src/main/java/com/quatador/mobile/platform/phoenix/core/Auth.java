package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;

/**
 * Static holder for the sign-in and sign-up intent builders; it cannot be instantiated.
 */
public class Auth {
    private Auth() {
        // purposefully so that class is not instantiated
    }

    // Helps to create the Intent
    // Caller before calling the build should set the members
    static class IntentBuilder {
        /**
         * Subclass setters fill these before `build`. Each subclass constructor sets `prompt`.
         */
        String specId;
        String loginHint;
        HashMap<String, String> customQueryParams;
        String prompt;
        String phoneNumberHint;
        boolean skipAccountPicker = false;
        boolean signInFromSettings;

        /**
         * Throws IllegalArgumentException when the host, client id or redirect URI is empty. It
         * runs on every web-flow intent, but not for the account picker path.
         */
        void validateConfig(Context context) {
            AuthConfig loginConfig = new AuthConfig(context);

            if (Util.isEmpty(loginConfig.getHost())) {
                throw new IllegalArgumentException("Identity provider is missing");
            }

            if (Util.isEmpty(loginConfig.getClientId())) {
                throw new IllegalArgumentException("Client Id is missing");
            }

            if (Util.isEmpty(loginConfig.getRedirectUri())) {
                throw new IllegalArgumentException("Redirect Uri is missing");
            }
        }

        @NonNull
        Intent createIntent(Context context) {

            validateConfig(context);

            Context applicationContext = context.getApplicationContext();
            Intent intent = new Intent(applicationContext, AuthActivity.class);

            // The property is used while sending login/ registration events
            intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "app");
            // A null or empty map is replaced. A non-empty map from `setCustomQueryParams` is
            // written to directly, so the caller's own map gains the keys below.
            if (Util.isEmpty(customQueryParams)) {
                customQueryParams = new HashMap<>();
            }

            if (!TextUtils.isEmpty(loginHint)) {
                customQueryParams.put("login_hint", loginHint);
            }

            if (!TextUtils.isEmpty(specId)) {
                customQueryParams.put("specId", specId);
            }
            // Always written, so it overrides any "prompt" in the custom params: "create" for
            // SignUp, "login" for SignIn. AuthActivity reads it back as the flow type.
            customQueryParams.put("prompt", prompt);
            intent.putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", customQueryParams);
            intent.putExtra("com.quatador.mobile.platform.phoenix.corelaunched_sign_in_from_setting", signInFromSettings);

            // The phone hint extra is added only when it is non-empty.
            if (this.phoneNumberHint != null && !this.phoneNumberHint.isEmpty()) {
                intent.putExtra("com.quatador.mobile.platform.phoenix.core_PhoneNumberHint", this.phoneNumberHint);
            }

            return intent;
        }

        /**
         * Builds an intent
         * If Loginhint is provided and the matching account is not active, it does not show the account picker
         * If skipAccountPicker is false, it shows the Account Picker with the current signed in accounts
         * Else it shows the web flow based on the loginhint parameter set
         *
         * @param context application or activity context
         * @return Intent which when launched shows Account Picker and Sign in flows
         */
        @NonNull
        public Intent build(@NonNull Context context) {
            // Decision order: a login hint naming an inactive account goes straight to the web
            // flow. Otherwise no accounts, or `skipAccountPicker`, also means the web flow.
            // Anything else shows the picker.
            AuthManager authManager = (AuthManager) AuthManager.getInstance(context);

            if (!TextUtils.isEmpty(loginHint)) {
                IAccount account = authManager.getAccount(loginHint);
                // A hint naming an active account, or no known account, falls through to the next
                // check.
                if (account != null && !account.isActive()) {
                    return createIntent(context);
                }
            }

            if (authManager.getAllAccountsList().isEmpty() || skipAccountPicker) {
                return createIntent(context);
            }

            // The picker intent carries none of this builder's fields and skips config validation.
            return new Intent(context, AccountPickerActivity.class);
        }
    }

    public static class SignUp extends IntentBuilder {
        public static final String SPEC_ID_GPST = "usernameregpst";
        public static final String SPEC_ID_PHONE_REG = "phonereg";
        public static final String SPEC_ID_PROG_REG_WITH_PHONE = "phoneregwithnodata";

        public SignUp() {
            this.prompt = "create";
        }

        /**
         * To create the new account by showing the registration screen
         * <p>
         * prompt is set to create
         *
         * To set custom query parameters use {@link SignUp#setCustomQueryParams(HashMap)}
         * @param context application or activity context
         * @return sign up intent
         */
        @NonNull
        @Override
        public Intent build(@NonNull Context context) {
            // Sign-up never shows the account picker and always builds the web-flow intent.
            return super.createIntent(context);
        }

        @NonNull
        public SignUp setSpecId(@NonNull String specId) {
            this.specId = specId;
            return this;
        }

        @NonNull
        public SignUp setPhoneNumberHint(@NonNull String phoneNumber) {
            this.phoneNumberHint = phoneNumber;
            return this;
        }

        SignUp setCustomQueryParams(HashMap<String, String> value) {
            this.customQueryParams = value;
            return this;
        }

        Intent createSignUpIntent(Context context) {
            return super.createIntent(context);
        }
    }

    public static class SignIn extends IntentBuilder {
        public SignIn() {
            this.prompt = "login";
        }

        @NonNull
        public SignIn setLoginHint(@NonNull String loginHint) {
            this.loginHint = loginHint;
            return this;
        }

        @NonNull
        public SignIn skipAccountPicker(boolean skipAccountPicker) {
            this.skipAccountPicker = skipAccountPicker;
            return this;
        }

        @NonNull
        public SignIn setSpecId(@NonNull String specId) {
            this.specId = specId;
            return this;
        }

        SignIn setSignInFromSettings() {
            this.signInFromSettings = true;
            return this;
        }

        SignIn setCustomQueryParams(HashMap<String, String> value) {
            this.customQueryParams = value;
            return this;
        }

        Intent createSignInIntent(Context context) {
            return super.createIntent(context);
        }
    }
}
