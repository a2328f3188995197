package com.yahoo.onepush.notification.registration.credential;

/** The kind of a user id. */
public enum UserIdType {
    YAHOO_GUID
}
