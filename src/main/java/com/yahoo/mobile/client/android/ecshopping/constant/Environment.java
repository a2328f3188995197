/*
 * Names the server environment the app targets; each constant's text serves both printing and
 * parsing, and fromString matches that text ignoring case, falling back to PROD for null or
 * unknown input, so "dev" gives PROD.
 */
package com.yahoo.mobile.client.android.ecshopping.constant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum Environment {
    DEV("development"),
    STAGE("stage"),
    PROD("production");

    private final String text;

    Environment(String text) {
        this.text = text;
    }

    @Override
    @NonNull
    public String toString() {
        return text;
    }

    @NonNull
    public static Environment fromString(@Nullable String env) {
        if (env != null) {
            for (Environment environment : Environment.values()) {
                if (env.equalsIgnoreCase(environment.text)) {
                    return environment;
                }
            }
        }
        return Environment.PROD;
    }
}
