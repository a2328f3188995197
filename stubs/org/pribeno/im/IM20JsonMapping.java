// Stand-in for the chat-server SDK's org.pribeno.im.IM20JsonMapping (one JSON object of a chat-server answer,
// read through named getters); the SDK is served by no registry.
package org.pribeno.im;

import java.util.List;
import java.util.Map;

public class IM20JsonMapping {
    private final Map<String, Object> map;

    public IM20JsonMapping(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    private Object get(String key) {
        return map == null ? null : map.get(key);
    }

    private String string(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    private Number number(String key) {
        Object value = get(key);
        return value instanceof Number ? (Number) value : null;
    }

    private Integer integer(String key) {
        Number value = number(key);
        return value == null ? null : value.intValue();
    }

    private Long longValue(String key) {
        Number value = number(key);
        return value == null ? null : value.longValue();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(String key) {
        Object value = get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public String getChID() { return string("chID"); }
    public String getMsgID() { return string("msgID"); }
    public String getChType() { return string("chType"); }
    public String getSubject() { return string("subject"); }
    public String getProfileImageID() { return string("profileImageID"); }
    public String getLastMsgContent() { return string("lastMsgContent"); }
    public String getMemo() { return string("memo"); }
    public String getUserID() { return string("userID"); }
    public String getSenderID() { return string("senderID"); }
    public String getMsgContent() { return string("msgContent"); }
    public Integer getUnreadCount() { return integer("unreadCount"); }
    public Integer getUserAttr() { return integer("userAttr"); }
    public Integer getUserSetting() { return integer("userSetting"); }
    public Long getMemberCount() { return longValue("memberCount"); }
    public Long getLastMsgTime() { return longValue("lastMsgTime"); }
    public Long getLastReadTime() { return longValue("lastReadTime"); }
    public Long getSendTime() { return longValue("sendTime"); }
    public Long getTimeToSend() { return longValue("timeToSend"); }

    public Boolean getIsLiveMode() {
        Object value = get("isLiveMode");
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public List<Map<String, Object>> getChannels() { return list("channels"); }
    public List<Map<String, Object>> getMessages() { return list("messages"); }
    public List<Map<String, Object>> getReadInfo() { return list("readInfo"); }
    public List<Map<String, Object>> getResult() { return list("result"); }
    public List<Map<String, Object>> getUsers() { return list("users"); }
    public List<String> getUserIDList() { return list("userIDList"); }
    public Object getFeelings() { return get("feelings"); }
}
