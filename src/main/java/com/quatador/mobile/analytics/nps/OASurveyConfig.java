/*
 * Holds an immutable survey URI and two minimum wait times in milliseconds, built through the
 * nested Builder. The builder's time setters take seconds and multiply by 1000, so
 * setMinDelayTime(5) stores 5000; times left unset stay 0.
 */
package com.quatador.mobile.analytics.nps;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Configs for setting survey url parameters and delays for showing survey to users.
 */
public class OASurveyConfig {
    public final Uri surveyUri;
    public final long minDelayTime;
    public final long minInstallTime;


    private OASurveyConfig(Uri surveyUri,
                           long minDelayTime,
                           long minInstallTime) {
        this.surveyUri = surveyUri;
        this.minDelayTime = minDelayTime;
        this.minInstallTime = minInstallTime;
    }

    public static class Builder {
        private Uri surveyUri;
        private long minDelayTime = 0;
        private long minInstallTime = 0;


        public OASurveyConfig build() {
            // Fails fast with IllegalStateException when no URI was set or its string form is
            // empty, so every built config carries a non-empty survey URI.
            if (surveyUri == null || TextUtils.isEmpty(surveyUri.toString())) {
                throw new IllegalStateException("Survey URL cannot be empty");
            }
            return new OASurveyConfig(surveyUri, minDelayTime, minInstallTime);
        }

        public Builder setMinDelayTime(long delayTime) {
            this.minDelayTime = delayTime * 1000;
            return this;
        }

        public Builder setMinInstallTime(long installTime) {
            this.minInstallTime = installTime * 1000;
            return this;
        }

        public Builder setSurveyUri(@NonNull Uri surveyUri) {
            this.surveyUri = surveyUri;
            return this;
        }

    }
}
