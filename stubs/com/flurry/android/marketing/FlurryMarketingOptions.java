/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: the options of its marketing module (manual messaging integration, default notification channel); it connects to no marketing service. */
package com.flurry.android.marketing;

import androidx.annotation.Nullable;

/**
 * How the marketing module handles push: the app hands it the messages and token itself, and posts
 * what it shows on the given notification channel.
 */
public final class FlurryMarketingOptions {
    @Nullable
    private final String pushToken;
    @Nullable
    private final String defaultNotificationChannelId;

    private FlurryMarketingOptions(@Nullable String pushToken, @Nullable String defaultNotificationChannelId) {
        this.pushToken = pushToken;
        this.defaultNotificationChannelId = defaultNotificationChannelId;
    }

    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    @Nullable
    public String getDefaultNotificationChannelId() {
        return defaultNotificationChannelId;
    }

    public static final class Builder {
        @Nullable
        private String pushToken;
        @Nullable
        private String defaultNotificationChannelId;

        public Builder setupMessagingWithManualIntegration(@Nullable String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public Builder withDefaultNotificationChannelId(@Nullable String channelId) {
            this.defaultNotificationChannelId = channelId;
            return this;
        }

        public FlurryMarketingOptions build() {
            return new FlurryMarketingOptions(pushToken, defaultNotificationChannelId);
        }
    }
}
