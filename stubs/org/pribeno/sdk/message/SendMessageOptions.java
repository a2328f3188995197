// Stand-in for the chat-server SDK's org.pribeno.sdk.message.SendMessageOptions (the chat server's requests).
// The chat server is not rebuilt and the SDK is served by no registry: with no connection to a server, each
// request answers its listener at once with NOT_CONNECTED and no answer.
package org.pribeno.sdk.message;

import org.pribeno.common.channel.ChannelType;
import org.pribeno.im.OnIMResponseListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendMessageOptions {
    public static final int NOT_CONNECTED = -1;
    private static final SendMessageOptions INSTANCE = new SendMessageOptions();

    public static SendMessageOptions getInstance() {
        return INSTANCE;
    }

    private void send(OnIMResponseListener listener) {
        listener.onResponse(NOT_CONNECTED, null);
    }

    public void broadcastMessages(List<String> channelIds, List<Map<String, Object>> messages, OnIMResponseListener listener) {
        send(listener);
    }

    public void deleteMessage(List<String> messageIds, OnIMResponseListener listener) {
        send(listener);
    }

    public void markRead(String channelId, long readTimestamp, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryChannelInfo(String channelId, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryChannelReadInfo(String channelId, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryGroupChannelListInfo(Set<ChannelType> types, boolean byOffset, long lastMessageTime, int count,
            SortOrder order, UnReadChannelType unreadType, int userAttr, UserSetting setting, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessage(long timestamp, int count, String channelId, String category, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessage(String lastMessageId, int count, String channelId, String category, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessage(String messageId, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessageReadCount(List<String> messageIds, int mode, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessageReadUsers(String messageId, long lastReadTime, int count, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryMessageUnreadUsers(String messageId, String lastUserId, int count, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryChannelScheduleMessageWithTimeToSend(String channelId, long timestamp, int count, OnIMResponseListener listener) {
        send(listener);
    }

    public void queryUserUnreadChannels(OnIMResponseListener listener) {
        send(listener);
    }

    public void sendCustomMessageWithAttribute(String channelId, ChannelType type, String notifyContent, String msgContent,
            String msgCategory, JuikerMessageAttribute attribute, OnIMResponseListener listener) {
        send(listener);
    }

    public void sendPostMsgFeelingWithMsgID(String messageId, FeelingType feeling, OnIMResponseListener listener) {
        send(listener);
    }

    public void sendScheduleMessage(JuikerScheduleMsgModel messages, OnIMResponseListener listener) {
        send(listener);
    }

    public void sendTextMessage(String transId, String channelId, ChannelType type, String content, OnIMResponseListener listener) {
        send(listener);
    }

    public void setChannelUserAttr(String channelId, int userAttr, String memo, OnIMResponseListener listener) {
        send(listener);
    }

    public void setChannelUserBehavior(String channelId, JuikerUserBehavior behavior, OnIMResponseListener listener) {
        send(listener);
    }

    public void setChannelUserSetting(String channelId, UserSetting setting, OnIMResponseListener listener) {
        send(listener);
    }
}
