/*
 * Immutable pair of an id kind and its string value.
 */
package com.yahoo.onepush.notification.registration.credential;

/** A user's id of a given kind. */
public class UserId {
    private final UserIdType type;
    private final String value;

    public UserId(UserIdType type, String value) {
        this.type = type;
        this.value = value;
    }

    public UserIdType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Only the value is printed, so ids of different kinds with the same value look alike in
        // logs.
        return value;
    }
}
