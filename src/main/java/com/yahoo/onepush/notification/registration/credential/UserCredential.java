/*
 * Abstract base that holds a user's typed id and hands out its string value and kind through
 * delegating getters.
 */
package com.yahoo.onepush.notification.registration.credential;

/** Who a registration is for. */
public abstract class UserCredential {
    private final UserId userId;

    protected UserCredential(UserId userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId.getValue();
    }

    public UserIdType getUserIdType() {
        return userId.getType();
    }
}
