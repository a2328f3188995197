// Stand-in for the chat-server SDK's org.pribeno.sdk.message.UnReadChannelType (which channels a channel-list
// query returns by read state); the SDK is served by no registry.
package org.pribeno.sdk.message;

public enum UnReadChannelType {
    ALL_CHANNEL_TYPE,
    READ_MESSAGE_CHANNEL,
    UNREAD_MESSAGE_CHANNEL
}
