package io.privobex.android.sdk.messaging.user;

/** Which users a chatroom's user list asks for: the managers, the users online, or the blocked ones. */
public enum UserType {
    SUPERVISOR, ONLINE_USER, BLOCKED
}
