// Stand-in for the chat-server SDK's org.pribeno.sdk.message.FeelingType (the emoji feelings on a message, named
// after the app's emoji values); the SDK is served by no registry.
package org.pribeno.sdk.message;

public enum FeelingType {
    FEELING_NONE,
    FEELING_1,
    FEELING_2,
    FEELING_3,
    FEELING_4,
    FEELING_5
}
