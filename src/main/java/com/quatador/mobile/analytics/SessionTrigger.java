package com.quatador.mobile.analytics;

import android.app.Activity;
import android.net.Uri;

/**
 * Used to determine what created a session. The trigger types are unknown,
 * launcher, notification, multitask, deep link, and widget.
 *
 * Best way to pass along additional information via a intent bundle is to use:
 * - {@link #EXTRA_SESSION_TRIGGER_TYPE}
 * - optionally {@link #EXTRA_SESSION_TRIGGER_NAME}
 */
public class SessionTrigger {
    /**
     * The extra's value must be a Type string value such as "deeplink", not the enum constant name
     * such as "DEEP_LINK".
     */
    public static final String EXTRA_SESSION_TRIGGER_TYPE = "com.quatador.mobile.analytics.session_type";
    public static final String EXTRA_SESSION_TRIGGER_NAME = "com.quatador.mobile.analytics.session_name";

    private SessionTrigger() {

    }

    public static Uri getReferrer(final Activity activity) {
        return SnoopyUtils.getReferrer(activity);
    }

    public enum Type {
        /**
         * Not detected.
         */
        UNKNOWN ("unknown"),
        DEEP_LINK ("deeplink"),
        LAUNCHER ("launcher"),
        MULTITASK ("multitask"),
        NOTIFICATION ("notification"),
        WIDGET ("widget");
        private final String mType;

        Type(String type) {
            this.mType = type;
        }

        /**
         * Matching is exact and case-sensitive on the string value. null or any unlisted text
         * throws, e.g. "Unknown type null".
         */
        static Type fromValue(String type) throws IllegalArgumentException {
            for (Type sessionType : Type.values()) {
                if (sessionType.toString().equals(type)) {
                    return sessionType;
                }
            }
            throw new IllegalArgumentException("Unknown type " + type);
        }

        @Override
        public String toString() {
            return mType;
        }
    }
}
