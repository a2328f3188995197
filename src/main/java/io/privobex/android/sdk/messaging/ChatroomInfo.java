package io.privobex.android.sdk.messaging;

/** A chatroom's profile as the server gives it: its id, write mode, message input interval and user count. */
public class ChatroomInfo {
    private final String chatId;
    private final ChatMode chatMode;
    private final int inputInterval;
    private final int userCount;

    public ChatroomInfo(String chatId, ChatMode chatMode, int inputInterval, int userCount) {
        this.chatId = chatId;
        this.chatMode = chatMode;
        this.inputInterval = inputInterval;
        this.userCount = userCount;
    }
}
