/*
 * Throwable that wraps a cause with a user-facing message and a display group.
 * DefaultErrorObserver shows only this type and keeps one snackbar per group value. The shorter
 * constructors chain to the three-argument one: they default the group to DISPLAY_GROUP_DEFAULT,
 * and the one-argument form also uses the cause's own message.
 */
package com.yahoo.mobile.client.android.ecstore.error;

public class VisibleException extends Throwable {

    public static final int DISPLAY_GROUP_DEFAULT = 0;       // Server / Client Error
    public static final int DISPLAY_GROUP_NO_NETWORK = 1;    // Disable WIFI / Mobile data
    public static final int DISPLAY_GROUP_POOR_NETWORK = 2;  // Poor network quality
    public static final int DISPLAY_GROUP_SERVER = 3;        // Server error
    public static final int DISPLAY_GROUP_AUTH = 4;          // Authentication fail
    public static final int DISPLAY_GROUP_CHAT = 5;          // Chat Connection fail

    private final int mDisplayGroup;
    private final String mDisplayMessage;

    /**
     * The cause must be non-null here, because its message is read directly.
     */
    public VisibleException(Throwable cause) {
        this(cause, cause.getMessage());
    }

    public VisibleException(Throwable cause, String displayMessage) {
        this(cause, DISPLAY_GROUP_DEFAULT, displayMessage);
    }

    public VisibleException(Throwable cause, int displayGroup, String displayMessage) {
        super(cause);
        mDisplayGroup = displayGroup;
        mDisplayMessage = displayMessage;
    }

    public int getDisplayGroup() {
        return mDisplayGroup;
    }

    public String getDisplayMessage() {
        return mDisplayMessage;
    }

}
