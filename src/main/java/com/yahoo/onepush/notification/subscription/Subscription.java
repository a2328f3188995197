/*
 * Immutable value pairing a topic name with its notification type; it is handed to subscription
 * listeners and kept by unsubscribe contexts.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;

/** The device's subscription to a topic. */
public class Subscription {
    private final String topic;
    private final NotificationType notificationType;

    public Subscription(String topic, NotificationType notificationType) {
        this.topic = topic;
        this.notificationType = notificationType;
    }

    public String getTopic() {
        return topic;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }
}
