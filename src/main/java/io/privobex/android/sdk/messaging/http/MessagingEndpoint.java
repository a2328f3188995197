/*
 * Declares the chat server's REST calls as Retrofit methods, together with the request and
 * response bodies they exchange. ChatProfile supplies the chat id, and AddUsersResponse supplies
 * the user token and the numeric label that later calls take. Users are then addressed by label
 * when they are removed, blocked, revived or renamed. Raw JSON values such as message data,
 * aggregated entries and metadata arrive as untyped Object, Map or List, so Moshi gives their
 * numbers as Double.
 */
package io.privobex.android.sdk.messaging.http;

import androidx.collection.SimpleArrayMap;

import io.privobex.android.sdk.messaging.ChatMode;
import io.privobex.android.sdk.messaging.ChatroomInfo;
import io.privobex.android.sdk.messaging.Role;
import io.privobex.android.sdk.messaging.Sticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat server's REST API and its JSON bodies (Moshi maps the fields by name). Every call carries the api token
 * in the "api-token" header; calls as a joined user carry its token in "user-token".
 */
public interface MessagingEndpoint {

    /**
     * Looks up a chat by channel name within an account; the reply also carries the pinned
     * message, the aggregated counts and the sticker suite.
     */
    @GET("api/v1/chats")
    Call<ChatProfile> getChatProfileByChannel(@Header("api-token") String apiToken,
                                              @Query("channel") String chatroomName,
                                              @Query("accountId") String accountId);

    /**
     * Joins a user by token and display name; the reply returns the per-user tokens with their
     * labels, the user model, and the socket host, path and query to connect to.
     */
    @POST("api/v1/chats/users")
    Call<AddUsersResponse> addUsersToChat(@Header("api-token") String apiToken, @Body AddUsersRequest request);

    /**
     * Each label becomes its own repeated query parameter, so labels [3, 7] give ?label=3&label=7.
     */
    @HTTP(method = "DELETE", path = "api/v1/chats/{chatId}/users")
    Call<ResponseBody> removeUsersFromChat(@Header("api-token") String apiToken,
                                           @Header("user-token") String userToken,
                                           @Path("chatId") String chatId,
                                           @Query("label") List<Integer> labels);

    /**
     * Statuses and roles repeat as parameters the same way; roles go out as their enum names, and
     * limit with offset pages through the list.
     */
    @GET("api/v1/chats/{chatId}/users")
    Call<UsersResponse> getUsersByChat(@Header("api-token") String apiToken,
                                       @Header("user-token") String userToken,
                                       @Path("chatId") String chatId,
                                       @Query("status") List<String> statuses,
                                       @Query("role") List<Role> roles,
                                       @Query("limit") int limit,
                                       @Query("offset") int offset);

    /**
     * Applies a list of per-user changes in one request, each one built by an UpdateRoleRequest
     * constructor.
     */
    @PUT("api/v1/chats/users")
    Call<ResponseBody> updateUser(@Header("api-token") String apiToken, @Body UpdateUsersRequest request);

    /**
     * Blocks the users with the given labels in the chat.
     */
    @POST("api/v1/chats/users/block")
    Call<ResponseBody> blockUsersInChat(@Header("api-token") String apiToken, @Body UserLabelsRequest request);

    /**
     * Revives the users with the given labels, the counterpart of blockUsersInChat.
     */
    @POST("api/v1/chats/users/revive")
    Call<ResponseBody> reviveUsersInChat(@Header("api-token") String apiToken, @Body UserLabelsRequest request);

    /**
     * The body is serialized as whatever JSON value it holds, alongside the message type.
     */
    @POST("api/v1/chats/messages")
    Call<ResponseBody> addUserMessageToChat(@Header("api-token") String apiToken, @Body AddMessageRequest request);

    /**
     * Deletes one message by id on behalf of the user token's holder.
     */
    @HTTP(method = "DELETE", path = "api/v1/chats/{chatId}/messages/{messageId}")
    Call<ResponseBody> removeMessageFromChat(@Header("api-token") String apiToken,
                                             @Header("user-token") String userToken,
                                             @Path("chatId") String chatId,
                                             @Path("messageId") String messageId);

    /** type is "text", "raw" (messages) or "aggregate" (getAggregatedDataByChat). */
    @GET("api/v1/chats/{chatId}/messages")
    Call<MessagesResponse> getMessagesByChat(@Header("api-token") String apiToken,
                                             @Header("user-token") String userToken,
                                             @Path("chatId") String chatId,
                                             @Query("offset") int offset,
                                             @Query("limit") int limit,
                                             @Query("oldestDate") Long oldestDate,
                                             @Query("latestDate") Long latestDate,
                                             @Query("order") String order,
                                             @Query("type") String type);

    /**
     * The type is fixed in the path, and Retrofit appends the other query parameters after it;
     * null date bounds are left out of the query.
     */
    @GET("api/v1/chats/{chatId}/messages?type=aggregate")
    Call<AggregatedDataResponse> getAggregatedDataByChat(@Header("api-token") String apiToken,
                                                         @Header("user-token") String userToken,
                                                         @Path("chatId") String chatId,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit,
                                                         @Query("oldestDate") Long oldestDate,
                                                         @Query("latestDate") Long latestDate,
                                                         @Query("order") String order);

    /**
     * Pins an existing message by its id.
     */
    @POST("api/v1/chats/pinned-message")
    Call<ResponseBody> pinMessage(@Header("api-token") String apiToken, @Body PinMessageRequest request);

    /**
     * Header and path order in the signature does not matter, because Retrofit binds them by
     * annotation.
     */
    @HTTP(method = "DELETE", path = "api/v1/chats/{chatId}/pinned-message")
    Call<ResponseBody> unpinMessage(@Header("api-token") String apiToken,
                                    @Path("chatId") String chatId,
                                    @Header("user-token") String userToken);

    /**
     * Sets one key per request.
     */
    @PUT("api/v1/chats/meta")
    Call<ResponseBody> setMetadata(@Header("api-token") String apiToken, @Body SetMetadataRequest request);

    /**
     * Each key repeats as a "key" parameter; a null list sends none.
     */
    @GET("api/v1/chats/{chatId}/meta")
    Call<MetadataResponse> getMetadata(@Header("api-token") String apiToken,
                                       @Header("user-token") String userToken,
                                       @Path("chatId") String chatId,
                                       @Query("key") List<String> keys);

    /**
     * One chat user: role is the Role constant's name as text, and label is the numeric handle
     * that the label-based calls take.
     */
    class UserResponse {
        public String userId;
        public String name;
        public String avatar;
        public String role;
        /**
         * Boxed, so it is null when the server leaves it out.
         */
        public Integer label;
        public String status;
    }

    class UsersResponse {
        /**
         * One page of the chat's users.
         */
        public UserResponse[] users;
    }

    /**
     * A chat message; createdDate stays the server's text and is not parsed here.
     */
    class MessageResponse {
        public String id;
        public String status;
        public String text;
        /** A raw data message's JSON value (map or list) when it has no text. */
        public Object value;
        /**
         * Kept as the server's text.
         */
        public String createdDate;
        public UserResponse creator;
    }

    class MessagesResponse {
        /**
         * One page of the chat's messages.
         */
        public MessageResponse[] messages;
    }

    class AggregatedDataResponse {
        public AggregatedMessage[] messages;

        /**
         * Each aggregated entry is an untyped map, so Moshi gives "n" as a Double; a count of 3
         * arrives as 3.0.
         */
        public static class AggregatedMessage {
            public String createdDate;
            /** Entries {"key": String, "n": count}. */
            public List<Map> aggregated = new ArrayList<>();
        }
    }

    /**
     * The socket.io connection settings returned on join.
     */
    class SocketConfig {
        public String host;
        public String path;
        public String query;
    }

    /**
     * These lists start out empty, so a reply without these fields leaves them empty rather than
     * null.
     */
    class ChatProfile {
        public String id;
        public String chatWriteMode;
        public int inputInterval;
        public int guestCount;
        public int memberCount;
        public MessageResponse pinnedMsg;
        /** Entries {"key": String, "n": count}. */
        public List<Map> aggregated = new ArrayList<>();
        public List<Sticker> stickers = new ArrayList<>();

        public List<Sticker> getStickerSuite() {
            return stickers;
        }

        /** Sticker text to image URL, as messages name their stickers. */
        public SimpleArrayMap<String, String> getStickerMap() {
            // Keys that appear twice keep the later sticker's URL.
            SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
            for (Sticker sticker : stickers) {
                map.put(sticker.getKey(), sticker.getUrl());
            }
            return map;
        }

        public ChatroomInfo toChatroomInfo() {
            // The user count adds guests and members, so 3 guests and 12 members give 15.
            return new ChatroomInfo(id, ChatMode.fromValue(chatWriteMode), inputInterval, guestCount + memberCount);
        }
    }

    /**
     * The body of the join call: the chat, the user's token and the display name.
     */
    class AddUsersRequest {
        public String chatId;
        public String userToken;
        public String name;

        public AddUsersRequest(String chatId, String userToken, String name) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.name = name;
        }
    }

    /**
     * userMetas holds one token and label pair per added user.
     */
    class AddUsersResponse {
        public UserMeta[] userMetas;
        public UserResponse userModel;
        public SocketConfig socket;

        public static class UserMeta {
            public String userToken;
            public Integer label;
        }
    }

    /**
     * Three shapes of change: a rename by label, a role change by label, or a role change by
     * account and member id; fields that a constructor does not set stay null.
     */
    class UpdateRoleRequest {
        public Integer label;
        public String accountId;
        public String memberId;
        public String name;
        public Role role;

        public UpdateRoleRequest(Integer label, String name) {
            this.label = label;
            this.name = name;
        }

        public UpdateRoleRequest(Integer label, Role role) {
            this.label = label;
            this.role = role;
        }

        public UpdateRoleRequest(String accountId, String memberId, Role role) {
            this.accountId = accountId;
            this.memberId = memberId;
            this.role = role;
        }
    }

    /**
     * Wraps the per-user changes for one chat, sent with the acting user's token.
     */
    class UpdateUsersRequest {
        public String chatId;
        public String userToken;
        public List<UpdateRoleRequest> users;

        public UpdateUsersRequest(String chatId, String userToken, List<UpdateRoleRequest> users) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.users = users;
        }
    }

    /**
     * The labels of the users to block or revive, with the acting user's token.
     */
    class UserLabelsRequest {
        public String chatId;
        public String userToken;
        public List<Integer> labels;

        public UserLabelsRequest(String chatId, String userToken, List<Integer> labels) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.labels = labels;
        }
    }

    /**
     * The body of the add-message call: the chat, the user's token, the message type and its body.
     */
    class AddMessageRequest {
        public String chatId;
        public String userToken;
        public String type;
        public Object body;

        public AddMessageRequest(String chatId, String userToken, String type, Object body) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Names the message to pin in the chat.
     */
    class PinMessageRequest {
        public String chatId;
        public String userToken;
        public String messageId;

        public PinMessageRequest(String chatId, String userToken, String messageId) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.messageId = messageId;
        }
    }

    /**
     * The body of the metadata write: the chat, the user's token, one key, its value and its
     * public flag.
     */
    class SetMetadataRequest {
        public String chatId;
        public String userToken;
        public String key;
        /** null removes the key: this request goes out with nulls written. */
        public Object value;
        public boolean isPublic;

        public SetMetadataRequest(String chatId, String userToken, String key, Object value, boolean isPublic) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.key = key;
            this.value = value;
            this.isPublic = isPublic;
        }
    }

    /**
     * The metadata entries that were asked for.
     */
    class MetadataResponse {
        public MetadataEntry[] meta;

        /** One chat metadata entry: its key and its raw JSON value (map, list, string, number or boolean). */
        public static class MetadataEntry {
            public String key;
            public Object value;
            public boolean isPublic;

            /**
             * Accessor for the entry's public flag.
             */
            public boolean isPublicMeta() {
                return isPublic;
            }
        }
    }

    /**
     * The code and message of an error reply's body.
     */
    class ErrorResponse {
        public String code;
        public String message;
    }
}
