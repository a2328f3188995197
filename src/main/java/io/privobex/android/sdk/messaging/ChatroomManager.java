package io.privobex.android.sdk.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.squareup.moshi.JsonReader;

import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;

import java.io.IOException;
import java.util.List;

import okio.Buffer;

/**
 * The chatroom manager is used for initialize and interact with a chatroom.
 */
public class ChatroomManager {

    private ChatroomSession client;

    /**
     * Constructed only from ChatroomInitializer, after Credential.validate() has succeeded, so the
     * context and credential are available here.
     */
    private ChatroomManager(ChatroomConfig config) {
        this.client = new ChatroomSession(Credential.getContext(), config);
    }

    /**
     * Initializes a {@link ChatroomManager} with the default configuration.
     *
     * @return a task which provides a {@link ChatroomManager} instance.
     */
    public static Task<ChatroomManager> initialize() {
        // The default builder has the default REST and CMS hosts and a null socket host.
        return initialize(new ChatroomConfig.Builder().build());
    }

    /**
     * Initializes a {@link ChatroomManager} with the given configuration once the credential
     * has been validated.
     *
     * @param config the {@link ChatroomConfig} instance which constructed by
     *               {@link ChatroomConfig.Builder}
     * @return a task which provides a {@link ChatroomManager} instance.
     */
    public static Task<ChatroomManager> initialize(
            @NonNull ChatroomConfig config) {

        // The manager is created in the continuation, so a failed validation never yields a
        // manager. The failure reaches the returned task instead.
        return Credential.validate()
                .continueWith(new ChatroomInitializer(config));
    }

    /**
     * Passes the whole varargs array to the session. Unlike addEventListener, this method does not
     * report whether each listener was added.
     */
    public void addAllEventListener(EventListener... listener) {
        client.addEventListeners(listener);
    }

    /**
     *  Adds an {@link EventListener} instance.
     *
     *  A particular instance can be removed later by calling
     *  {@link ChatroomManager#removeEventListener(EventListener)}.
     */
    public boolean addEventListener(EventListener listener) {
        return client.addEventListener(listener);
    }

    /**
     * Adds a message for {@link EventListener} callback. The message is not sent to server and for
     * UI elements testing only.
     */
    public void addFakeMessage(Message message) {
        // Dispatched only to local listeners. Nothing goes over the network, so no id check or
        // rate limit applies.
        client.dispatchMessage(message);
    }

    public Task<Void> blockUsers(List<User> users) {
        return client.blockUsers(users);
    }

    public Task<Void> connect(@NonNull String chatId,
                              @NonNull Identity identity) {

        return client.connect(chatId, identity);
    }

    public Task<Void> disconnect() {
        return client.disconnect();
    }

    /**
     * Gets the history list of aggregated data.
     *
     * @param request Request information by {@link MessageRequest.Builder}
     * @see AggregatedData
     */
    public Task<AggregatedData[]> getAggregatedData(MessageRequest request) {
        return client.getAggregatedDataHistory(request);
    }

    /**
     * Gets the {@link ChatMode} of the Chatroom.
     *
     * @return {@link ChatMode}
     */
    public ChatMode getChatMode() {
        return client.getChatMode();
    }

    /**
     * Gets the information of the current chatroom.
     *
     * @return information of the current chatroom
     */
    public Task<ChatroomInfo> getChatroomInfo() {
        return client.getChatroomInfo();
    }

    /**
     * Gets the state of the current chatroom.
     *
     * @return The {@link ChatroomState} of the current chatroom.
     */
    public ChatroomState getChatroomState() {
        return client.getState();
    }

    /**
     * Gets the information of current login user.
     *
     * @return current login user.
     */
    public User getCurrentUser() {
        return client.getCurrentUser();
    }

    /**
     * Gets the history list of text messages.
     *
     * @param request Request information by {@link MessageRequest.Builder}
     * @see Message
     */
    public Task<Message[]> getMessages(MessageRequest request) {
        // "text" and "raw" select the message type on the same history call. Both calls return
        // Message[]. Use Message.getRawData() to read raw entries.
        return client.getMessageHistory(request, "text");
    }

    /**
     * Gets the custom metadata of the chatroom.
     * @param keys The keys of chatroom metadatas. If {@code null} is given, all chatroom metadatas
     *             will be returned.
     * @return A {@link SimpleArrayMap} maps {@link String} key to its
     * {@link ChatMetadata} value.
     */
    public Task<SimpleArrayMap<String, ChatMetadata>> getMetadata(
            @Nullable String... keys) {

        return client.getMetadata(keys);
    }

    /**
     * Gets the current pinned message.
     *
     * @return the current pinned message.
     * @see Message
     */
    public Message getPinnedMessage() {
        return client.getPinnedMessage();
    }

    /**
     * Gets the history list of raw data messages.
     *
     * @param request Request information by {@link MessageRequest.Builder}
     * @see RawData
     */
    public Task<Message[]> getRawData(MessageRequest request) {
        // Returns Message rather than RawData, so callers convert each entry with
        // Message.getRawData().
        return client.getMessageHistory(request, "raw");
    }

    /**
     * Gets the intervals for each {@link ChatroomManager#sendMessage(String)}.
     *
     * @return the intervals for each {@link ChatroomManager#sendMessage(String)}.
     */
    public int getSendMessageInterval() {
        return client.getInputInterval();
    }

    /**
     * Gets the list of stickers amongt which users can pick to send.
     *
     * @return the list of stickers amongt which users can pick to send.
     */
    public List<Sticker> getSticker() {
        return client.getStickers();
    }

    /**
     * Gets the aggregate count data query data count list.
     *
     * @return the aggregate count data query data count list
     */
    @NonNull
    public SimpleArrayMap<String, Integer> getTotalAggregatedData() {
        return client.getAggregatedCounts();
    }

    /**
     * Gets the count of online users.
     *
     * @return count of online users.
     */
    public int getUserCount() {
        return client.getUserCount();
    }

    /**
     * Gets the users of current chatroom.
     *
     * @param type the {@link UserType} specifies the requested users.
     * @return the users belong to {@link UserType}
     */
    public Task<User[]> getUsers(UserType type) {
        return client.getUsers(type);
    }

    /**
     * Pins a {@link Message}.
     *
     * @param message message to pin
     */
    public Task<Void> pinMessage(Message message) {
        return client.pinMessage(message);
    }

    public void removeAllEventListener() {
        client.clearListeners();
    }

    /**
     * Removes an {@link EventListener} instance which was added by
     * {@link ChatroomManager#addEventListener(EventListener)}.
     *
     * @return Returns {@code true} if the listener was found and removed.
     */
    public boolean removeEventListener(EventListener listener) {
        return client.removeEventListener(listener);
    }

    /**
     * Removes a {@link Message}.
     *
     * @param message message to delete
     */
    public Task<Void> removeMessage(Message message) {
        return client.removeMessage(message);
    }

    /**
     * Resets the identity of the current login user.
     *
     * @param identity Identity to be switched.
     * @return {@code true} if identity can be switched; {@code false} otherwise.
     */
    public boolean resetIdentity(Identity identity) {
        return client.switchIdentity(identity);
    }

    public Task<Void> reviveUsers(List<User> users) {
        return client.reviveUsers(users);
    }

    /**
     * Sends an aggregate data message with given parameters.
     *
     * @param text A string which only be allowed to be a sequence of 1~100 characters
     */
    public Task<Void> sendAggregatedData(String text) {
        // Allows 1 to 100 characters. For example, "" and a 101-character string are rejected. A
        // bad argument is returned as a failed task, not thrown.
        if (TextUtils.isEmpty(text) || text.length() > 100) {
            return Tasks.forException(new MessagingException$RequestRejectedException(
                    new IllegalArgumentException("Aggregate data must be between 1~100 characters.")
            ));
        }
        return client.sendMessage("aggregate", text);
    }

    /**
     * Sends a text message.
     *
     * @param text the message text to send
     */
    public Task<Void> sendMessage(String text) {
        // Unlike sendAggregatedData, this method does no local length check before handing the
        // text to the session.
        return client.sendMessage("text", text);
    }

    /**
     * Sends a raw data message.
     *
     * @param data The data of the raw data message.
     */
    public Task<Void> sendRawData(@NonNull RawData data) {
        // The guard stays despite @NonNull because Java callers can still pass null. Null comes
        // back as a failed task, not an NPE.
        if (data == null) {
            return Tasks.forException(new MessagingException$RequestRejectedException(
                    new IllegalArgumentException("Check your raw data.")));
        }

        // The JSON text is parsed back into a Map/List value so the session sends a JSON structure
        // rather than a quoted string.
        try {
            JsonReader jsonReader =
                    JsonReader.of(
                            new Buffer().writeUtf8(data.getJsonText()));

            Object object = jsonReader.readJsonValue();
            return client.sendMessage("raw", object);
        } catch (IOException e) {
            // A parse failure becomes a failed task, matching the other rejection paths in this
            // class.
            return Tasks.forException(new MessagingException$RequestRejectedException(e));
        }
    }

    /**
     * Adds the custom metadata for this chatroom.
     *
     * @param key the key of the metadata
     * @param value the value of the metadata
     * @param overwrite If {@code true}, this value will be overwritten on the server.
     * @see #getMetadata(String...)
     */
    public Task<Void> setMetadata(@NonNull String key, @Nullable Object value,
                                        boolean overwrite) {

        return client.setMetadata(key, value, overwrite);
    }

    /**
     * Unpins the pinned message from a chatroom.
     */
    public Task<Void> unpinMessage() {
        return client.unpinMessage();
    }

    /**
     * Updates user name of current guest user.
     *
     * @param name new user name
     */
    public Task<Void> updateNickname(String name) {
        return client.updateGuestName(name);
    }

    /**
     * Updates chat role to target user.
     *
     * @param user target user who will be updated
     * @param role target role for target user
     */
    public Task<Void> updateUserRole(User user, Role role) {
        // Identifies the user by label, so a user with the USER_LABEL_NOT_EXIST label (-1) cannot
        // be targeted this way.
        return client.updateUser(
                new MessagingEndpoint.UpdateRoleRequest(user.getLabel(), role));
    }

    /**
     * Updates target user's role by his/her member id.
     *
     * @param memberId Target member's id.
     * @param role The role of this target member's.
     */
    public Task<Void> updateUserRoleByMemberId(String memberId, Role role) {
        // Identifies the target by the credential's account id plus a member id instead of a
        // chatroom label.
        return client.updateUser(new MessagingEndpoint.UpdateRoleRequest(
                Credential.getAccountId(),
                memberId,
                role));
    }

    /**
     * Immutable once built. Each build() copies the builder's current host values.
     */
    public static class ChatroomConfig {

        private final String restHost;
        private final String socketHost;
        private final String cmsHost;

        private ChatroomConfig(Builder builder) {
            this.restHost = builder.restHost;
            this.socketHost = builder.socketHost;
            this.cmsHost = builder.cmsHost;
        }

        public String getCmsHost() {
            return cmsHost;
        }

        public String getRestHost() {
            return restHost;
        }

        public String getSocketHost() {
            return socketHost;
        }

        public static class Builder {

            private String restHost = "mgr.messaging.example";
            private String socketHost;
            private String cmsHost = "app.messaging.example";

            public ChatroomConfig build() {
                return new ChatroomConfig(this);
            }

            public Builder setCmsHost(String cmsHost) {
                // A null or empty host is ignored and keeps the previous value, so the default
                // cannot be cleared.
                if (!TextUtils.isEmpty(cmsHost)) {
                    this.cmsHost = cmsHost;
                }
                return this;
            }

            public Builder setRestHost(String restHost) {
                if (!TextUtils.isEmpty(restHost)) {
                    this.restHost = restHost;
                }
                return this;
            }

            /**
             * @param socketHost Socket host. The default is {@code null}
             */
            public Builder setSocketHost(String socketHost) {
                // Unlike the other hosts, null or empty is stored as given.
                this.socketHost = socketHost;
                return this;
            }
        }

    }

    private static class ChatroomInitializer implements Continuation<Void, ChatroomManager> {

        private final ChatroomConfig config;

        private ChatroomInitializer(ChatroomConfig config) {
            this.config = config;
        }

        /**
         * A task that ends without success and without an exception, such as a cancelled one,
         * produces a null manager instead of an exception.
         */
        @Override
        public ChatroomManager then(@NonNull Task<Void> task) throws Exception {
            if (task.isSuccessful()) {
                return new ChatroomManager(config);
            } else if (task.getException() != null) {
                throw task.getException();
            }

            return null;
        }
    }
}
