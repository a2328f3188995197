/*
 * Holds three strings that describe the app, with the app id, name and version read by
 * NielsenAnalytics.send for each event map it builds. The private constructor means instances come
 * only from Builder.build.
 */
package com.dratemex.mobile.client.android.nielsen;

/**
 * The app that Nielsen measures: its Nielsen app id, name and version.
 */
public final class NielsenParams {
    private final String appId;
    private final String appName;
    private final String appVersion;

    private NielsenParams(String appId, String appName, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String appVersion;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * A setter that was never called leaves its field null, and build passes that null through
         * unchanged. Each build returns a new instance holding the builder's current values, so
         * later setter calls do not change instances that were already built.
         */
        public NielsenParams build() {
            return new NielsenParams(appId, appName, appVersion);
        }
    }
}
