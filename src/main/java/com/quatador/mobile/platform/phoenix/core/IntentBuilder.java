/*
 * Groups nested builders, each producing an Intent that launches one of the library's activities
 * with the extras that activity expects. The QR and account-key builders resolve their target
 * class by name through IntentClassBase, so their modules may be absent at runtime. In that case
 * ClassNotFoundException is turned into a PhoenixIntegrationException naming the missing module.
 * The other builders reference their activity classes directly. Each builder holds one Intent
 * created with it, and build mutates and returns that same object. Builders that take a user name
 * reject a null or empty one in their constructor.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class IntentBuilder {
    /**
     * The private constructor keeps the outer class from being instantiated, so only the nested
     * builders are used.
     */
    private IntentBuilder() {}

    static class IntentClassBase {
        @VisibleForTesting
        Intent setClassByName(Context context, @NonNull Intent intent, String className) throws ClassNotFoundException {
            // Class.forName throws ClassNotFoundException when the named class is not packaged in
            // the app. setClass returns the same Intent it was called on.
            return intent.setClass(context, Class.forName(className));
        }
    }

    /**
     * Builder for the QR activity
     */
    public static class QrActivityIntent extends IntentClassBase {
        Intent intent = new Intent();

        @NonNull
        public Intent build(@NonNull Context context) {
            Intent qrIntent = null;
            try {
                // The activity is looked up by name rather than by class literal, so this builder
                // still loads when the QR module is absent. The failure only surfaces when build
                // runs.
                qrIntent = setClassByName(context, intent, "com.quatador.mobile.platform.phoenix.core.QRInternalLinkActivity");
            } catch (ClassNotFoundException e) {
                throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.QR_CORE_MODULE_MISSING,
                        PhoenixIntegrationException.ReadMeDocSections.QR_MODULE_SECTION);
            }
            return qrIntent;
        }
    }

    public static class CommChannelActivityIntent  {
        private Intent intent = new Intent();
        private String userName;
        Channel channel;

        public CommChannelActivityIntent(@NonNull String userName) {
            // TextUtils.isEmpty is true for both null and "", so both are rejected even though the
            // parameter is marked NonNull.
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }

            this.userName = userName;
        }

        /**
         * Specify the {@link Channel} to be accessed here.
         * @param channel - option to choose between channel type
         * @return this builder
         */
        @NonNull
        public CommChannelActivityIntent setCommChannel(@NonNull Channel channel) {
            this.channel = channel;
            return this;
        }

        @NonNull
        public Intent build(@NonNull final Context context) {
            // setClass returns the Intent, which lets the user name extra be chained onto it.
            intent.setClass(context, CommChannelActivity.class)
            .putExtra("userName", userName);
            // Each channel maps to its own path extra. For example, PHONE_VERIFY gives
            // account/comm-channel/verify/phones. A null channel, meaning setCommChannel was never
            // called, falls through to the exception.
            if (channel == Channel.EMAIL) {
                intent.putExtra("comm_channel_path", "account/comm-channel/add/emails");
            } else if (channel == Channel.PHONE) {
                intent.putExtra("comm_channel_path", "account/comm-channel/add/phones");
            } else if (channel == Channel.EMAIL_VERIFY) {
                intent.putExtra("comm_channel_path", "account/comm-channel/verify/emails");
            } else if (channel == Channel.PHONE_VERIFY) {
                intent.putExtra("comm_channel_path", "account/comm-channel/verify/phones");
            } else {
                throw new IllegalArgumentException("Must specify comm channel through 'setCommChannel(<Channel>)'");
            }

            return intent;
        }

        public enum Channel {
            PHONE, EMAIL, PHONE_VERIFY, EMAIL_VERIFY
        }

    }

    public static class ManageAccountsActivityIntent {
        private Intent intent;

        public ManageAccountsActivityIntent() {
            intent = new Intent();
        }

        public Intent build(Context context) {
            intent.setClass(context, ManageAccountsActivity.class);
            // Every build sets this extra to true, regardless of which options were used.
            intent.putExtra("internal_launch_gate", true);
            return intent;
        }

        /**
         * Adds the extra to the same Intent that build returns, so the flag is carried on whatever
         * that Intent is used for.
         */
        public ManageAccountsActivityIntent enableDismissOnAddAccount() {
            intent.putExtra("dismiss_when_new_account_added", true);
            return this;
        }

        public ManageAccountsActivityIntent setResultReceiver(ResultReceiver receiver) {
            // A ResultReceiver is Parcelable, so it can travel as an extra and let the launched
            // activity send results back to the caller.
            intent.putExtra("com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity.RESULT_RECEIVER_EXTRA", receiver);
            return this;
        }
    }

    /**
     * Builder for access to YAK features.
     */
    public static class AccountKeyActivityIntent extends IntentClassBase {
        private Intent intent;
        private String userName;

        public AccountKeyActivityIntent(@NonNull String userName) {
            intent = new Intent();
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }

            this.userName = userName;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            try {
                // The user name extra is added only after the class resolves. On failure the
                // exception leaves the builder without it.
                setClassByName(context, intent, "com.quatador.mobile.platform.phoenix.core.AccountKeyActivity");
                intent.putExtra("userName", userName);
            } catch (ClassNotFoundException e) {
                throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MODULE_MISSING,
                        PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
            }
            return intent;
        }
    }

    /**
     * Builder for the phoenix account info view.
     */
    public static class AccountInfoActivityIntent {
        private Intent intent;
        private String userName;

        public AccountInfoActivityIntent(@NonNull String userName) {
            intent = new Intent();
            if (TextUtils.isEmpty(userName)) {
                throw new IllegalArgumentException("Username cannot be null or empty");
            }

            this.userName = userName;
        }

        @NonNull
        public Intent build(@NonNull Context context) {
            intent.setClass(context, AccountInfoActivity.class);
            // This builder stores the user name under a package-prefixed key, unlike the plain
            // userName key used by the comm-channel and account-key builders.
            intent.putExtra("com.quatador.mobile.platform.phoenix.core_account_user_name", userName);

            return intent;
        }
    }

    /**
     * Builder for the security activity
     */
    public static class SecurityActivityIntent {
        private Intent intent = new Intent();

        @NonNull
        public Intent build(@NonNull Context context) {
            // No extras are added. The returned Intent only targets SecurityActivity.
            intent.setClass(context, SecurityActivity.class);
            return intent;
        }
    }
}
