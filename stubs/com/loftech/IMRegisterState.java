// Stand-in for the chat-server SDK's com.loftech.IMRegisterState (the result of registering with the chat
// server); the SDK is served by no registry.
package com.loftech;

public enum IMRegisterState {
    REGISTERED,
    UNREGISTERED,
    FAILED
}
