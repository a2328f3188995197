/*
 * The callbacks of a chatroom session: connection lifecycle and errors, messages and raw data
 * arriving or being removed, aggregated counts, write mode and input interval changes, the pinned
 * message, metadata, the user count, and users joining, leaving or being updated.
 */
package io.privobex.android.sdk.messaging.interfaces;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import io.privobex.android.sdk.messaging.ChatMetadata;
import io.privobex.android.sdk.messaging.ChatMode;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.User;

/** What a chatroom session reports to its listeners, on the thread that made the session. */
public interface EventListener {
    void onConnected();

    void onConnectFailed(Exception e);

    void onDisconnected();

    void onError(Exception e);

    void onMessageAdded(Message message);

    void onRawDataAdded(Message rawData);

    void onMessageRemoved(String messageId);

    void onMessageFlushed();

    /**
     * Counts keyed by aggregate key, one map per aggregated entry.
     */
    void onAggregatedDataAdded(SimpleArrayMap<String, Integer> aggregatedData);

    void onChatWriteModeChanged(ChatMode chatMode);

    void onInputIntervalChanged(int inputIntervalInSecond);

    /**
     * The message may be null, so implementations must check it before use.
     */
    void onPinnedMessageUpdated(@Nullable Message message);

    void onMetadataUpdated(SimpleArrayMap<String, ChatMetadata> metadata);

    void userCount(int count);

    void onUserJoined(User... users);

    /**
     * Users who left are identified only by label, not by a full User.
     */
    void onUserLeft(Integer... labels);

    void onUserUpdated(User... users);
}
