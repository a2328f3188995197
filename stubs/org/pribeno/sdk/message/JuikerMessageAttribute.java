// Stand-in for the chat-server SDK's org.pribeno.sdk.message.JuikerMessageAttribute (the delivery flags of a
// message sent to the chat server); the SDK is served by no registry.
package org.pribeno.sdk.message;

public class JuikerMessageAttribute {
    private boolean saveMsg = true;
    private boolean sendOnlineUsers = true;
    private boolean sendInChannelUsers = true;
    private boolean sendNotification = true;
    private boolean addUnreadCount = true;
    private boolean updateChLastMsg = true;

    public void setSaveMsg(boolean saveMsg) {
        this.saveMsg = saveMsg;
    }

    public void setSendOnlineUsers(boolean sendOnlineUsers) {
        this.sendOnlineUsers = sendOnlineUsers;
    }

    public void setSendInChannelUsers(boolean sendInChannelUsers) {
        this.sendInChannelUsers = sendInChannelUsers;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }

    public void setAddUnreadCount(boolean addUnreadCount) {
        this.addUnreadCount = addUnreadCount;
    }

    public void setUpdateChLastMsg(boolean updateChLastMsg) {
        this.updateChLastMsg = updateChLastMsg;
    }
}
