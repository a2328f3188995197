package com.yahoo.mobile.client.android;

/**
 * What the video analytics log under: the app's name (its site) and the host that the events are
 * sent to directly.
 */
public class OathVideoAnalyticsConfig {
    private final String appName;
    private final String hostName;

    private OathVideoAnalyticsConfig(String appName, String hostName) {
        this.appName = appName;
        this.hostName = hostName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String appName() {
        return appName;
    }

    public String hostName() {
        return hostName;
    }

    public static class Builder {
        private String appName;
        private String hostName;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        public OathVideoAnalyticsConfig build() {
            return new OathVideoAnalyticsConfig(appName, hostName);
        }
    }
}
