/*
 * Turns push-notification events into EventLogger calls. Each public method builds a string map
 * through the shared params helper, adds its event-specific keys, and logs it under one of the
 * fixed event names. Received, discarded and permission-status events use
 * logNonUserInteractionEvent, while engaged and permission-changed events use
 * logUserInteractionEvent. The map starts from the caller's optional params, so every fixed key
 * written afterwards overrides a caller entry with the same name.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * The push notification events of the app: received, engaged (opened, dismissed ...), discarded,
 * and the notification permission, each with the message's tracking data.
 */
public final class ShadowfaxAnalytics {
    static final String EVENT_NOTIFICATION_RECEIVED = "shfx_notification_received";
    static final String EVENT_USER_NOTIFICATION_RECEIVED = "shfx_user_notification_received";
    static final String EVENT_NOTIFICATION_ENGAGED = "shfx_notification_engaged";
    static final String EVENT_NOTIFICATION_DISCARDED = "shfx_notification_discarded";
    static final String EVENT_PERMISSION_CHANGED = "shfx_notification_permission_changed";
    static final String EVENT_PERMISSION_STATUS = "shfx_notification_permission_status";

    private ShadowfaxAnalytics() {
    }

    /**
     * Builds the map in layers: the optional params first, each turned into text with
     * String.valueOf (a null value becomes the string "null"), then the format, then the metadata
     * fields. A later layer replaces a same-named key. Metadata fields are copied even when null,
     * and the MAB test log is left out when it is null or empty. Example: optionalParams {"k": 1},
     * format "f" and no metadata give {"k": "1", format key: "f"}.
     */
    private static Map<String, String> params(@Nullable ShadowfaxMetaData metaData, @Nullable String format,
                                              @Nullable Map<String, ?> optionalParams) {
        final Map<String, String> params = new HashMap<>();
        if (optionalParams != null) {
            for (Map.Entry<String, ?> entry : optionalParams.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (format != null) {
            params.put(EventLogger.PARAM_KEY_MESSAGE_FORMAT, format);
        }
        if (metaData != null) {
            params.put(EventLogger.PARAM_KEY_MESSAGE_ID, metaData.nid);
            params.put(EventLogger.PARAM_KEY_PUBLISHER_MESSAGE_ID, metaData.rid);
            params.put(EventLogger.PARAM_KEY_MESSAGE_SENT_TIME, metaData.pTime);
            params.put(EventLogger.PARAM_KEY_MESSAGE_PRODUCER, metaData.mProducer);
            params.put(EventLogger.PARAM_KEY_MESSAGE_TYPE, metaData.mType);
            params.put(EventLogger.PARAM_KEY_MESSAGE_TOPIC, metaData.mTopic);
            params.put(EventLogger.PARAM_KEY_LOG_STRING, metaData.logString);
            if (metaData.mMabLog != null && !metaData.mMabLog.isEmpty()) {
                params.put(EventLogger.PARAM_KEY_MESSAGE_MABTEST, metaData.mMabLog);
            }
        }
        return params;
    }

    public static void logNotificationReceivedEvent(@Nullable ShadowfaxMetaData metaData, @Nullable String format,
                                                    @Nullable Map<String, ?> optionalParams) {
        // Only the shared params go out with this event, with no message text.
        EventLogger.getInstance().logNonUserInteractionEvent(EVENT_NOTIFICATION_RECEIVED, params(metaData, format, optionalParams));
    }

    public static void logUserNotificationReceivedEvent(@Nullable String messageText, @Nullable ShadowfaxMetaData metaData,
                                                        @Nullable String format, @Nullable Map<String, ?> optionalParams) {
        final Map<String, String> params = params(metaData, format, optionalParams);
        // Written after the helper, so the text wins over a caller param under the same key. A
        // null text is stored as a null map value, not as the string "null".
        params.put(EventLogger.PARAM_KEY_MESSAGE_TEXT, messageText);
        EventLogger.getInstance().logNonUserInteractionEvent(EVENT_USER_NOTIFICATION_RECEIVED, params);
    }

    public static void logNotificationEngagedEvent(@Nullable String messageText, @Nullable ShadowfaxMetaData metaData,
                                                   @Nullable String format, @NonNull String action,
                                                   @Nullable Map<String, ?> optionalParams) {
        final Map<String, String> params = params(metaData, format, optionalParams);
        params.put(EventLogger.PARAM_KEY_MESSAGE_TEXT, messageText);
        // The action is the only required field, and an engagement is logged as a user-interaction
        // event.
        params.put(EventLogger.PARAM_KEY_MESSAGE_ACTION, action);
        EventLogger.getInstance().logUserInteractionEvent(EVENT_NOTIFICATION_ENGAGED, params);
    }

    public static void logNotificationDiscardedEvent(@Nullable String messageText, @Nullable ShadowfaxMetaData metaData,
                                                     @NonNull String errorType, @Nullable Map<String, ?> optionalParams) {
        // No format is passed here, so a discarded event carries a format key only if the caller's
        // optional params hold one.
        final Map<String, String> params = params(metaData, null, optionalParams);
        params.put(EventLogger.PARAM_KEY_MESSAGE_TEXT, messageText);
        params.put(EventLogger.PARAM_KEY_ERROR_TYPE, errorType);
        EventLogger.getInstance().logNonUserInteractionEvent(EVENT_NOTIFICATION_DISCARDED, params);
    }

    public static void logNotificationPermissionChanged(boolean enabled, @Nullable String channel,
                                                        @Nullable Map<String, ?> optionalParams) {
        // Neither metadata nor a format applies to a permission change. Only the channel and the
        // enabled or disabled marker are added.
        final Map<String, String> params = params(null, null, optionalParams);
        params.put(EventLogger.PARAM_KEY_MESSAGE_CHANNEL, channel);
        params.put(EventLogger.PARAM_KEY_APP_PERMISSION, enabled ? EventLogger.PERMISSION_ENABLED : EventLogger.PERMISSION_DISABLED);
        EventLogger.getInstance().logUserInteractionEvent(EVENT_PERMISSION_CHANGED, params);
    }

    public static void logNotificationPermissionStatus(@NonNull Context context, @Nullable Map<String, ?> optionalParams) {
        final Map<String, String> params = params(null, null, optionalParams);
        // The app-wide notification setting is read at call time through
        // NotificationManagerCompat, so each call reports the system toggle as it is at that
        // moment.
        params.put(EventLogger.PARAM_KEY_MESSAGE_OVERALL_PERMISSION, NotificationManagerCompat.from(context).areNotificationsEnabled()
                ? EventLogger.PERMISSION_ENABLED : EventLogger.PERMISSION_DISABLED);
        EventLogger.getInstance().logNonUserInteractionEvent(EVENT_PERMISSION_STATUS, params);
    }
}
