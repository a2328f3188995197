package io.privobex.android.sdk.messaging;

/**
 * A chat user's role; the server sends the constant's name.
 */
public enum Role {
    GLOBAL_MANAGER,
    LOCAL_MANAGER,
    MASTER,
    MODERATOR,
    NORMAL,
    BLOCKED;

    /** The role of a parcelled name; null when none was written or the name is unknown. */
    public static Role fromName(String name) {
        for (Role role : values()) {
            if (role.name().equals(name)) {
                return role;
            }
        }
        return null;
    }
}
