package com.quatador.mobile.shadowfax.fcm;

import androidx.annotation.NonNull;

import com.flurry.android.marketing.core.FlurryFCMNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains configuration for the ShadowfaxFCMNotificationModule
 * A builder is provided for the config class and can be created via {@link Builder#build()}
 */
public class FCMNotificationListenerConfig {
    List<ShadowfaxFCMNotificationFilter> mFCMFilterList;

    /**
     * The list is shared with the builder, not copied, so filters added to the same builder after
     * build() also show up in this config.
     */
    private FCMNotificationListenerConfig(@NonNull Builder builder) {
        mFCMFilterList = builder.mFCMFilterList;
    }

    /**
     * Builder class used to create a FCMNotificationListenerConfig.
     * use {@link Builder#build()} to generate a FCMNotificationListenerConfig to be used while
     * creating ShadowfaxFCMNotificationModule
     */
    public static class Builder {
        List<ShadowfaxFCMNotificationFilter> mFCMFilterList;

        /**
         * Base constructor for building a FCMNotificationListenerConfig
         */
        public Builder() {
            mFCMFilterList = new ArrayList<>();
        }

        /**
         * resets all the previously added notification filters
         * @return the updated Builder
         */
        private Builder resetNotificationFilter() {
            for (ShadowfaxFCMNotificationFilter fcmNotificationFilter : mFCMFilterList) {
                if (fcmNotificationFilter != null && fcmNotificationFilter.id != null) {
                    FlurryFCMNotification.getInstance().removeNotificationFilter(fcmNotificationFilter.id);
                }
            }
            mFCMFilterList.clear();
            return this;
        }

        /**
         * A notification filter is required to create a Shadowfax FCM based notification module
         *
         * @param fcmNotificationFilter contains all the conditions whether any custom listener needs to get triggered!
         * @return updated builder
         */
        public Builder addNotificationFilter(final @NonNull ShadowfaxFCMNotificationFilter fcmNotificationFilter) {
            mFCMFilterList.add(fcmNotificationFilter);
            return this;
        }

        /**
         * Builds a FCMNotificationListenerConfig object
         * @return valid config object
         */
        public FCMNotificationListenerConfig build() {
            if (mFCMFilterList.isEmpty()) {
                throw new IllegalArgumentException("Filters cannot be empty");
            }
            return new FCMNotificationListenerConfig(this);
        }
    }
}
