// Stand-in for the chat-server SDK's org.pribeno.sdk.message.JuikerMsgReadCountModel (which counts a read-count
// query asks for); the SDK is served by no registry.
package org.pribeno.sdk.message;

public final class JuikerMsgReadCountModel {
    public static final int READ_MODE = 0;
    public static final int UNREAD_MODE = 1;
    public static final int READ_UNREAD_MODE = 2;

    private JuikerMsgReadCountModel() {
    }
}
