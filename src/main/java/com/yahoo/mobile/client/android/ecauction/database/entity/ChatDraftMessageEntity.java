/*
 * Defines the Room table that holds a draft message for each chat, keyed by chat_id, so a chat has
 * at most one stored draft. The column names are public constants so that other code can build
 * queries against the same names.
 */
package com.yahoo.mobile.client.android.ecauction.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = ChatDraftMessageEntity.TABLE_NAME, primaryKeys = { ChatDraftMessageEntity.KEY_CHAT_ID })
public class ChatDraftMessageEntity {
    public static final String TABLE_NAME = "ChatDraftMessage";

    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CREATED_TIME = "created_time";

    public static final int DRAFT_MESSAGE_LIMITATION = 20;

    @NonNull
    @ColumnInfo(name = KEY_CHAT_ID)
    private String chatId = "";

    @ColumnInfo(name = KEY_MESSAGE)
    private String message;

    // The Java field is createdAt, but Room stores it in the created_time column.
    @ColumnInfo(name = KEY_CREATED_TIME)
    private long createdAt;

    @NonNull
    public String getChatId() {
        return chatId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public void setChatId(@NonNull String chatId) {
        this.chatId = chatId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
