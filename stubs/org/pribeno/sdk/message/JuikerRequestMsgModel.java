// Stand-in for the chat-server SDK's org.pribeno.sdk.message.JuikerRequestMsgModel (one message of a request);
// the SDK is served by no registry.
package org.pribeno.sdk.message;

public class JuikerRequestMsgModel {
    public String msgContent;
    public int msgType;
}
