// Stand-in for the chat-server SDK's com.loftech.IMCoreListener (the chat connection's events: the register result,
// a message that arrives in one of the user's channels, the user's unread channels); the SDK is served by no registry.
package com.loftech;

import org.pribeno.im.IM20JsonMapping;

public interface IMCoreListener {
    void onRegisterResult(IMRegisterState state, String message);

    /** A message of one of the user's channels (chID, msgID, senderID, sendTime, msgContent). */
    default void onReceiveMessage(IM20JsonMapping message) {
    }

    /** The user's unread channels (channels: chID, chType, unreadCount), the answer to queryUserUnreadChannels. */
    default void onUnreadChannels(IM20JsonMapping unread) {
    }
}
