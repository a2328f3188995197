/*
 * Maps the chat access modes to and from their upper-case string values.
 */
package io.privobex.android.sdk.messaging;

public enum ChatMode {

    ALL,
    LOGIN,
    ANCHOR;

    public static final String MODE_ALL = "ALL";
    public static final String MODE_LOGIN = "LOGIN";
    public static final String MODE_ANCHOR = "ANCHOR";

    /**
     * Strings that match no mode fall back to ALL, and a null argument throws from the switch.
     */
    public static ChatMode fromValue(String s) {
        switch (s) {
            case MODE_ALL:
                return ALL;
            case MODE_LOGIN:
                return LOGIN;
            case MODE_ANCHOR:
                return ANCHOR;
        }
        return ALL;
    }

    @Override
    public String toString() {
        // Gives the same text as the MODE constants, so fromValue(toString()) returns the same
        // mode.
        return super.toString().toUpperCase();
    }
}
