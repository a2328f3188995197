// Stand-in for the chat-server SDK's org.pribeno.sdk.message.SendMessageOptions (the chat server's requests); the SDK
// is served by no registry. Each request goes through com.loftech.IMManager's transport to the chat server stand-in
// as its arguments, named as the server's answers name them; without a connection it answers NOT_CONNECTED at once.
package org.pribeno.sdk.message;

import com.loftech.IMManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pribeno.common.channel.ChannelType;
import org.pribeno.im.OnIMResponseListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendMessageOptions {
    public static final int NOT_CONNECTED = IMManager.NOT_CONNECTED;
    private static final SendMessageOptions INSTANCE = new SendMessageOptions();

    public static SendMessageOptions getInstance() {
        return INSTANCE;
    }

    /** Sends the request with its arguments (name, value, name, value...). */
    private void send(OnIMResponseListener listener, String request, Object... arguments) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < arguments.length; i += 2) json.put((String) arguments[i], toJson(arguments[i + 1]));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        IMManager.getInstance().request(request, json, listener);
    }

    private static Object toJson(Object value) {
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) array.put(toJson(item));
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
        if (value instanceof ChannelType) return ((ChannelType) value).getValue();
        if (value instanceof UserSetting) return ((UserSetting) value).getIntValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof JuikerRequestMsgModel) {
            JuikerRequestMsgModel message = (JuikerRequestMsgModel) value;
            return toJson(Map.of("msgContent", message.msgContent, "msgType", message.msgType));
        }
        return value == null ? JSONObject.NULL : value;
    }

    public void broadcastMessages(List<String> channelIds, List<Map<String, Object>> messages, OnIMResponseListener listener) {
        send(listener, "broadcastMessages", "chIDs", channelIds, "messages", messages);
    }

    public void deleteMessage(List<String> messageIds, OnIMResponseListener listener) {
        send(listener, "deleteMessage", "msgIDs", messageIds);
    }

    public void markRead(String channelId, long readTimestamp, OnIMResponseListener listener) {
        send(listener, "markRead", "chID", channelId, "lastReadTime", readTimestamp);
    }

    public void queryChannelInfo(String channelId, OnIMResponseListener listener) {
        send(listener, "queryChannelInfo", "chID", channelId);
    }

    public void queryChannelReadInfo(String channelId, OnIMResponseListener listener) {
        send(listener, "queryChannelReadInfo", "chID", channelId);
    }

    public void queryGroupChannelListInfo(Set<ChannelType> types, boolean byOffset, long lastMessageTime, int count,
            SortOrder order, UnReadChannelType unreadType, int userAttr, UserSetting setting, OnIMResponseListener listener) {
        send(listener, "queryGroupChannelListInfo", "chTypes", types, "byOffset", byOffset, "lastMsgTime", lastMessageTime,
                "count", count, "order", order, "unreadType", unreadType, "userAttr", userAttr, "userSetting", setting);
    }

    public void queryMessage(long timestamp, int count, String channelId, String category, OnIMResponseListener listener) {
        send(listener, "queryMessage", "sendTime", timestamp, "count", count, "chID", channelId, "category", category);
    }

    public void queryMessage(String lastMessageId, int count, String channelId, String category, OnIMResponseListener listener) {
        send(listener, "queryMessage", "msgID", lastMessageId, "count", count, "chID", channelId, "category", category);
    }

    public void queryMessage(String messageId, OnIMResponseListener listener) {
        send(listener, "queryMessage", "msgID", messageId);
    }

    public void queryMessageReadCount(List<String> messageIds, int mode, OnIMResponseListener listener) {
        send(listener, "queryMessageReadCount", "msgIDs", messageIds, "mode", mode);
    }

    public void queryMessageReadUsers(String messageId, long lastReadTime, int count, OnIMResponseListener listener) {
        send(listener, "queryMessageReadUsers", "msgID", messageId, "lastReadTime", lastReadTime, "count", count);
    }

    public void queryMessageUnreadUsers(String messageId, String lastUserId, int count, OnIMResponseListener listener) {
        send(listener, "queryMessageUnreadUsers", "msgID", messageId, "lastUserID", lastUserId, "count", count);
    }

    public void queryChannelScheduleMessageWithTimeToSend(String channelId, long timestamp, int count, OnIMResponseListener listener) {
        send(listener, "queryChannelScheduleMessage", "chID", channelId, "timeToSend", timestamp, "count", count);
    }

    public void queryUserUnreadChannels(OnIMResponseListener listener) {
        send(listener, "queryUserUnreadChannels");
    }

    public void sendCustomMessageWithAttribute(String channelId, ChannelType type, String notifyContent, String msgContent,
            String msgCategory, JuikerMessageAttribute attribute, OnIMResponseListener listener) {
        send(listener, "sendCustomMessage", "chID", channelId, "chType", type, "notifyContent", notifyContent, "msgContent", msgContent,
                "category", msgCategory);
    }

    public void sendPostMsgFeelingWithMsgID(String messageId, FeelingType feeling, OnIMResponseListener listener) {
        send(listener, "sendPostMsgFeeling", "msgID", messageId, "feeling", feeling);
    }

    public void sendScheduleMessage(JuikerScheduleMsgModel messages, OnIMResponseListener listener) {
        send(listener, "sendScheduleMessage", "timeToSend", messages.timeToSend, "chIDs", messages.chIDs, "messages", messages.messages);
    }

    public void sendTextMessage(String transId, String channelId, ChannelType type, String content, OnIMResponseListener listener) {
        send(listener, "sendTextMessage", "transID", transId, "chID", channelId, "chType", type, "msgContent", content);
    }

    public void setChannelUserAttr(String channelId, int userAttr, String memo, OnIMResponseListener listener) {
        send(listener, "setChannelUserAttr", "chID", channelId, "userAttr", userAttr, "memo", memo);
    }

    public void setChannelUserBehavior(String channelId, JuikerUserBehavior behavior, OnIMResponseListener listener) {
        send(listener, "setChannelUserBehavior", "chID", channelId, "behavior", behavior);
    }

    public void setChannelUserSetting(String channelId, UserSetting setting, OnIMResponseListener listener) {
        send(listener, "setChannelUserSetting", "chID", channelId, "userSetting", setting);
    }
}
