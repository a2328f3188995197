// Stand-in for the chat-server SDK's org.pribeno.sdk.init.InitIMSdkOptions (the chat connection's settings);
// the SDK is served by no registry.
package org.pribeno.sdk.init;

public class InitIMSdkOptions {
    public int connect_timeout_ms;
}
