/*
 * Works out what started a session from an activity. fromActivity uses the trigger type and name
 * passed as intent extras. Only when the type extra is absent does it fall back to the activity's
 * referrer. The type starts as UNKNOWN and the name as an empty string, and they stay that way
 * when nothing matches.
 */
package com.quatador.mobile.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.SessionTrigger.Type;

import java.util.Set;

/**
 * Used to help determine what created a session, either from the intent extras
 * or from the activity's referrer.
 */
class SessionTriggerInternal {
    private Type triggerType = Type.UNKNOWN;
    private String triggerName = "";

    static SessionTriggerInternal fromActivity(final @NonNull Activity activity) {
        final SessionTriggerInternal sessionTriggerInternal = new SessionTriggerInternal();
        Intent intent = activity.getIntent();
        String sessionType = intent != null
                ? intent.getStringExtra(SessionTrigger.EXTRA_SESSION_TRIGGER_TYPE) : null;
        if (sessionType != null) {
            try {
                // An unrecognised type string leaves the type at UNKNOWN, but the name extra below
                // is still read.
                sessionTriggerInternal.triggerType = Type.fromValue(sessionType);
            } catch (IllegalArgumentException e) {
                // Do nothing
            }
            sessionTriggerInternal.triggerName = intent.getStringExtra(SessionTrigger.EXTRA_SESSION_TRIGGER_NAME);
        } else {
            sessionTriggerInternal.detectFromReferrer(activity);
        }
        return sessionTriggerInternal;
    }

    private boolean detectFromReferrer(final Activity activity) {
        final Uri deepLink = SnoopyUtils.getReferrer(activity);
        Set<String> categories = activity.getIntent() != null ? activity.getIntent().getCategories() : null;
        if (deepLink != null) {
            if ("android-app".equalsIgnoreCase(deepLink.getScheme())) {
                // An android-app referrer counts as a launcher start only if its authority
                // contains "launcher" or the intent has the LAUNCHER category; otherwise the
                // defaults stay. Any other scheme, such as https, is taken as a deep link.
                if (deepLink.getAuthority().contains("launcher") || (categories != null && categories.contains("android.intent.category.LAUNCHER"))) {
                    triggerType = Type.LAUNCHER;
                    triggerName = deepLink.toString();
                }
            } else {
                triggerType = Type.DEEP_LINK;
                triggerName = deepLink.toString();
            }
            // Returns true for any non-null referrer, even when no type was set; fromActivity
            // ignores this result.
            return true;
        }
        return false;
    }

    String getTriggerName() {
        return triggerName;
    }

    String getTriggerType() {
        return triggerType.toString();
    }
}
