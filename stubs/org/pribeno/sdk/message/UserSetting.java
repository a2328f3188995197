// Stand-in for the chat-server SDK's org.pribeno.sdk.message.UserSetting (a user's shown/hidden setting of a
// channel); the SDK is served by no registry.
package org.pribeno.sdk.message;

public enum UserSetting {
    USER_SETTING_ALL(0),
    USER_SETTING_SHOW(1),
    USER_SETTING_HIDDEN(2);

    private final int intValue;

    UserSetting(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
