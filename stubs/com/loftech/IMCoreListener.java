// Stand-in for the chat-server SDK's com.loftech.IMCoreListener (the chat connection's events); the SDK is
// served by no registry.
package com.loftech;

public interface IMCoreListener {
    void onRegisterResult(IMRegisterState state, String message);
}
