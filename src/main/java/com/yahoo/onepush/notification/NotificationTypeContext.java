package com.yahoo.onepush.notification;

/** An operation's context that names its notification type. */
public interface NotificationTypeContext {
    NotificationType getNotificationType();
}
