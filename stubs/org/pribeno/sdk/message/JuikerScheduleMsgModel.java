// Stand-in for the chat-server SDK's org.pribeno.sdk.message.JuikerScheduleMsgModel (messages to send to channels
// at a given time); the SDK is served by no registry.
package org.pribeno.sdk.message;

import java.util.List;

public class JuikerScheduleMsgModel {
    public long timeToSend;
    public List<String> chIDs;
    public List<JuikerRequestMsgModel> messages;
}
