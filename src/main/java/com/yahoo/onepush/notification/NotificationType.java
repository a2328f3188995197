package com.yahoo.onepush.notification;

/** How notifications reach the device: pushed over the comet connection. */
public enum NotificationType {
    PUSH
}
