// Stand-in for the chat-server SDK's org.pribeno.sdk.message.JuikerUserBehavior (a user's entering or leaving a
// channel, as reported to the chat server); the SDK is served by no registry.
package org.pribeno.sdk.message;

public enum JuikerUserBehavior {
    ENTER_CHANNEL,
    EXIT_CHANNEL
}
