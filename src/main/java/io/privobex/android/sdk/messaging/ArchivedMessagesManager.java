/*
 * Fetches archived chatroom messages and archive metadata in the background and returns them as
 * Play Services Tasks. The public methods check their arguments, pack them into a Bundle and post
 * a message to a handler on a dedicated HandlerThread. That handler resolves the chatroom's
 * archive endpoint, downloads the archive meta and the message files, and caches each of them. Its
 * caches and API token are shared state held on that thread. initialize must finish first, because
 * it validates the credential before it builds the manager and its handler thread.
 */
package io.privobex.android.sdk.messaging;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ikala.android.httptask.CallManager;
import com.ikala.android.httptask.iKalaHttpUtils;

import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.http.ArchivedMessagesEndpoint;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.http.TokenInterceptor;
import io.privobex.android.sdk.messaging.message.ArchivedMessagesMeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * {@code ArchivedMessagesManager} handles fetching archived messages. Usually you will want the
 * archived messages that can be fetched with {@link #getArchivedMessages(String, String, long, long)},
 * but the archived Meta data of a conversation can also be fetched with {@link #getArchivedMessagesMeta(String, String)}.
 */
public class ArchivedMessagesManager {
    /**
     * Archive ids must be one or more ASCII letters, digits, underscores or hyphens; for example
     * "ab_C-9" passes and "a b" or "a/b" is rejected before any request is queued.
     */
    private static final Pattern archiveIdPattern = Pattern.compile("[A-Za-z0-9_-]+");
    /**
     * Owns all network work and caches; every request is serialized through its looper.
     */
    private ArchiveHandler handler;

    /**
     * Starts a named HandlerThread per manager and binds the handler to its looper. The thread is
     * never quit here, so it lives as long as the process.
     */
    ArchivedMessagesManager(Identity identity, String host) {
        HandlerThread thread = new HandlerThread(ArchivedMessagesManager.class.getSimpleName());
        thread.start();
        handler = new ArchiveHandler(thread.getLooper(), identity, host);
    }

    /**
     * The initialization of {@link ArchivedMessagesManager}. It must be called first before using
     * the features.
     *
     * @param identity The {@link Identity} include accessToken.
     */
    public static Task<ArchivedMessagesManager> initialize(Identity identity) {
        // validate the credential to ensure the credential is prepared
        return Credential.validate().continueWith(new ManagerInitializer(identity));
    }

    /**
     * Fetch messages in the specified time period.
     *
     * @param chatroomName the unique name of chatroom.
     * @param archiveId a special key to find out the archived messages on cloud.
     * @param startTime start searching from this time, start time is included.
     * @param endTime stop searching to this time, end time is included.
     * @return {@link Task} The messages in the {@link Message} array.
     */
    public Task<Message[]> getArchivedMessages(String chatroomName, String archiveId, long startTime, long endTime) {
        // Validation failures come back as already-failed tasks rather than thrown exceptions, so
        // callers handle every error through the returned Task.
        if (TextUtils.isEmpty(chatroomName) || TextUtils.isEmpty(archiveId)) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("ChatroomName and archiveId shouldn't be null.")));
        }
        // Checked after the emptiness test, so an empty id is reported as missing rather than as
        // malformed.
        if (!archiveIdPattern.matcher(archiveId).matches()) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Wrong archive id.")));
        }

        // if the startTime/endTime not assign or wrong assign, throw out the request
        if (startTime > endTime || startTime == 0 || endTime == 0) {
            // Zero is treated as unset, and equal start and end values are allowed, e.g.
            // 1000..1000 passes while 2000..1000 or 0..1000 is rejected.
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Wrong startTime and endTime.")));
        } else {
            // The completion source travels in msg.obj so the handler thread can complete the Task
            // this method returns.
            TaskCompletionSource<Message[]> source = new TaskCompletionSource<>();
            android.os.Message msg = handler.obtainMessage();
            // What code 1 routes to fetchMessages in ArchiveHandler.handleMessage; code 0 routes
            // to fetchMeta.
            msg.what = 1;
            msg.obj = source;
            Bundle bundle = new Bundle();
            bundle.putString("CHATROOM_NAME", chatroomName);
            bundle.putString("ARCHIVE_ID", archiveId);
            bundle.putLong("START_TIME", startTime);
            bundle.putLong("END_TIME", endTime);
            msg.setData(bundle);
            // Returns immediately; the task completes later on the handler thread or on the
            // download threads.
            handler.sendMessage(msg);
            return source.getTask();
        }
    }

    /**
     * Fetches the {@link ArchivedMessagesMeta} object which includes metadata of the archived
     * conversation with archiveId.
     * It can be used to
     * <ul>
     * <li> Logs or displays the metadata of archived conversations.</li>
     * <li> Refine the scope of messages needs to be fetched by the files in the conversation.
     * Since the archived messages are saved as files, by passing the proper
     * startTime/endTime in proper files to {@link #getArchivedMessages(String, String, long, long)},
     * fewer files need to be fetched when the archived conversation is long. </li>
     * </ul>
     *
     * @param chatroomName the unique name of a chatroom.
     * @param archiveId a special key to find out the archived messages on cloud.
     * @return {@link Task} The messages in the {@link ArchivedMessagesMeta}.
     */
    public Task<ArchivedMessagesMeta> getArchivedMessagesMeta(String chatroomName, String archiveId) {
        if (TextUtils.isEmpty(chatroomName) || TextUtils.isEmpty(archiveId)) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("ChatroomName and archiveId shouldn't be null.")));
        }
        if (!archiveIdPattern.matcher(archiveId).matches()) {
            return Tasks.forException(new MessagingException.RequestRejectedException(
                new IllegalArgumentException("Wrong archiveId.")));
        }
        TaskCompletionSource<ArchivedMessagesMeta> source = new TaskCompletionSource<>();
        android.os.Message msg = handler.obtainMessage();
        // What code 0 selects the metadata path in handleMessage.
        msg.what = 0;
        msg.obj = source;
        Bundle bundle = new Bundle();
        bundle.putString("CHATROOM_NAME", chatroomName);
        bundle.putString("ARCHIVE_ID", archiveId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return source.getTask();
    }

    /**
     * Continuation run after credential validation: a failed validation is rethrown so the
     * initialize task fails with the same exception, otherwise a manager is built against a fixed
     * messaging host.
     */
    private static class ManagerInitializer implements Continuation<Void, ArchivedMessagesManager> {
        private Identity identity;

        private ManagerInitializer(Identity identity) {
            this.identity = identity;
        }

        @Override
        public ArchivedMessagesManager then(@NonNull Task<Void> task) throws Exception {
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            // Each successful initialize builds a new manager, with its own handler thread and
            // empty caches.
            ArchivedMessagesManager manager = new ArchivedMessagesManager(identity, "mgr.privobex.net");
            return manager;
        }
    }

    private static class ArchiveHandler extends Handler {
        /**
         * Chatroom name to chat id, filled only by fetchArchiveEndpoint and read by addUserToChat.
         */
        private final SimpleArrayMap<String, String> chatroomIds = new SimpleArrayMap<>();
        /**
         * Chatroom name to the Retrofit endpoint built from the archive URL that the chat profile
         * returns.
         */
        private final SimpleArrayMap<String, ArchivedMessagesEndpoint> endpointsByChatroom = new SimpleArrayMap<>();
        /**
         * Chatroom name, then archive id, to the downloaded archive meta.
         */
        private final SimpleArrayMap<String, SimpleArrayMap<String, ArchivedMessagesEndpoint.ArchiveMeta>> archivesByChatroom =
            new SimpleArrayMap<>();
        /**
         * Message files keyed by meta object, then file id. Lookups rely on ArchiveMeta equality,
         * and reusing the cached meta instance from getArchive keeps the key stable.
         */
        private final SimpleArrayMap<ArchivedMessagesEndpoint.ArchiveMeta, SimpleArrayMap<String, Message[]>> messageCache =
            new SimpleArrayMap<>();
        private MessagingEndpoint endpoint;
        /**
         * Passed with every messaging request; it starts as the saved token or a placeholder and
         * is replaced by tokenListener.
         */
        private String apiToken;
        /**
         * Called by TokenInterceptor when the server hands out a new token. It updates the field
         * and persists it, so later managers load it through loadApiToken.
         */
        private TokenInterceptor.TokenListener tokenListener = new TokenInterceptor.TokenListener() {
            @Override
            public void onTokenChanged(String value) {
                apiToken = value;
                if (preferences != null) {
                    preferences.edit().putString("KEY_API_TOKEN", value).apply();
                }
            }
        };

        /**
         * Runs Task listeners through this handler, so cache writes and result assembly stay on
         * the same thread as the cache reads.
         */
        private Utils.HandlerThreadExecutor executor = new Utils.HandlerThreadExecutor(this);
        /**
         * Field initializers run before the constructor body, so preferences is already set when
         * loadApiToken runs.
         */
        private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Credential.getContext());

        private ArchiveHandler(Looper looper, Identity identity, String host) {
            super(looper);
            // The token is loaded before the endpoint is created, so the first request already
            // carries it.
            loadApiToken();
            endpoint = createEndpoint(identity, host);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Unknown what codes fall through the switch and are ignored.
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    fetchMeta((TaskCompletionSource) msg.obj,
                        bundle.getString("CHATROOM_NAME"), bundle.getString("ARCHIVE_ID"));
                    break;
                case 1:
                    fetchMessages((TaskCompletionSource) msg.obj,
                        bundle.getString("CHATROOM_NAME"), bundle.getString("ARCHIVE_ID"),
                        bundle.getLong("START_TIME"), bundle.getLong("END_TIME"));
                    break;
            }

        }

        /**
         * Checks one boundary element. In tail mode it returns end if that message is at or before
         * time; otherwise it returns start if that message is at or after time. It returns -1 if
         * neither holds.
         */
        private int matchIndex(Message[] messages, int start, int end, long time, boolean tail) {
            if (tail) {
                if (messages[end].getCreatedDate() <= time) {
                    return end;
                }
            } else {
                if (time <= messages[start].getCreatedDate()) {
                    return start;
                }
            }
            return -1;
        }

        /**
         * Bisects for the first message created at or after time (tail false) or the last one at
         * or before time (tail true), and is correct only if dates ascend. For dates
         * 10,20,30,40,50 and time 25 (head), the window narrows to 1..2 and the linear pass
         * returns 2. For time 35 (tail), it narrows to 2..3 and returns 2. It returns -1 when no
         * message qualifies, and also for an empty array.
         */
        private int searchIndex(Message[] messages, long time, boolean tail) {
            int start = 0, end = messages.length - 1;
            // Bisects while the window holds more than two elements, and exits early when a
            // boundary already matches.
            while (end - start > 1) {
                int match = matchIndex(messages, start, end, time, tail);
                if (match != -1) {
                    return match;
                }
                int middle = (start + end) / 2;
                // The head case uses <= so equal dates move end left, toward the first match; the
                // tail case uses < so they move start right, toward the last match.
                if (tail ? time < messages[middle].getCreatedDate() : time <= messages[middle].getCreatedDate()) {
                    end = middle;
                } else {
                    start = middle;
                }
            }
            // Scans the remaining two-element window from the side being searched: end downward
            // for tail, start upward for head.
            for (int i = tail ? end : start; tail ? i >= start : i <= end; i += tail ? -1 : 1) {
                int match = matchIndex(messages, i, i, time, tail);
                if (match != -1) {
                    return match;
                }
            }
            return -1;
        }

        /**
         * Resolves the meta (cached or fetched), sends the fire-and-forget guest join, then
         * converts the meta to its public form; any exception fails the task.
         */
        private void fetchMeta(TaskCompletionSource<ArchivedMessagesMeta> source, String chatroomName, String archiveId) {
            try {
                ArchivedMessagesEndpoint.ArchiveMeta meta = getArchive(chatroomName, archiveId);
                // Runs after getArchive, so the chat id recorded by fetchArchiveEndpoint is
                // normally present.
                addUserToChat(chatroomName);
                source.setResult(meta.toArchivedMessagesMeta());
            } catch (Exception e) {
                source.setException(e);
            }
        }

        private void fetchMessages(TaskCompletionSource<Message[]> source, String chatroomName, String archiveId,
                                   long startTime, long endTime) {
            final ArchivedMessagesEndpoint.ArchiveMeta meta;
            final ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile[] files;
            try {
                meta = getArchive(chatroomName, archiveId);
                addUserToChat(chatroomName);
                // Network or lookup errors up to here fail the task synchronously on the handler
                // thread.
                files = filterFiles(meta, startTime, endTime);
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            // No file overlaps the range, so the result is an empty array and no download starts.
            if (files.length == 0) {
                source.setResult(new Message[0]);
                return;
            }
            // One task per overlapping file, in meta order, each served from the cache or
            // downloaded.
            final Task<Message[]>[] tasks = new Task[files.length];
            for (int i = 0; i < files.length; i++) {
                tasks[i] = getMessages(meta, files[i].id);
            }
            // whenAll fails if any file fails; the success path assembles the results in file
            // order.
            Tasks.whenAll(tasks)
                .addOnSuccessListener(executor, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // Sizes a scratch array from the lengths declared in the meta, e.g. files
                        // with len 3, 5 and 4 give 12 slots; it is trimmed to the actual count
                        // afterward.
                        int length = 0;
                        for (ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile f : files) {
                            length += f.len;
                        }
                        Message[] megs = new Message[length];
                        int index = 0;

                        for (int i = 0; i < tasks.length; i++) {
                            int start, size;
                            Message[] more = tasks[i].getResult();
                            // Only the first and last files can straddle the range, so only they
                            // are trimmed; a single file is both first and last and is trimmed at
                            // both ends. Middle files lie inside the range and are copied whole.
                            if (i == 0 || i == tasks.length - 1) {
                                start = searchIndex(more, startTime, false);
                                // If no message is at or after startTime, start moves past the
                                // end, so the copy size becomes zero or less.
                                if (start == -1) {
                                    start = more.length;
                                }
                                // Inclusive count from the first to the last message in range.
                                // When the tail search finds nothing it returns -1, which yields
                                // size 0 from start 0.
                                size = searchIndex(more, endTime, true) - start + 1;
                                // A negative size means the head index lies beyond the tail index;
                                // it is reported as an internal error and no partial result is
                                // returned.
                                if (size < 0) {
                                    source.setException(new MessagingException.InternalException());
                                    return;
                                }
                            } else {
                                // Middle files are copied in full.
                                start = 0;
                                size = more.length;
                            }
                            System.arraycopy(more, start, megs, index, size);
                            index += size;
                        }
                        // Copies only the filled prefix, so the returned length counts messages in
                        // range, not the declared file lengths.
                        Message[] results = new Message[index];
                        System.arraycopy(megs, 0, results, 0, index);

                        source.setResult(results);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Reports the first failing file's own exception in file order, and falls
                        // back to the aggregate exception only if none is found.
                        for (Task<Message[]> task : tasks) {
                            if (!task.isSuccessful()) {
                                source.setException(task.getException());
                                return;
                            }
                        }
                        source.setException(e);
                    }
                });
        }

        /**
         * Returns a completed task for a cached file. Otherwise it downloads the file and caches
         * it on success through the handler executor, so a failed download is never cached and is
         * retried next time.
         */
        private Task<Message[]> getMessages(final ArchivedMessagesEndpoint.ArchiveMeta meta, final String fileId) {
            Message[] messages = getCachedMessages(meta, fileId);
            if (messages != null) {
                return Tasks.forResult(messages);
            }

            return downloadMessages(meta, fileId)
                .addOnSuccessListener(executor, new OnSuccessListener<Message[]>() {
                    @Override
                    public void onSuccess(Message[] messages) {
                        cacheMessages(meta, fileId, messages);
                    }
                });
        }

        /**
         * Cache-first lookup: a miss fetches over the network synchronously and caches the result.
         * Failed fetches are not cached.
         */
        private ArchivedMessagesEndpoint.ArchiveMeta getArchive(String chatroomName, String archiveId) throws Exception {
            ArchivedMessagesEndpoint.ArchiveMeta meta = getCachedArchive(chatroomName, archiveId);
            if (meta != null) {
                return meta;
            }

            meta = fetchArchive(chatroomName, archiveId);
            cacheArchive(chatroomName, archiveId, meta);
            return meta;
        }

        /**
         * The messaging API client; TokenInterceptor gets the listener so token changes reach
         * apiToken and preferences.
         */
        private MessagingEndpoint createEndpoint(Identity identity, String host) {
            Retrofit retrofit = io.privobex.android.sdk.authentication.internal.Utils.createMemberRetrofit(host,
                "app.privobex.net", identity, new Interceptor[]{new TokenInterceptor(host, tokenListener)});
            return retrofit.create(MessagingEndpoint.class);
        }

        /**
         * Keeps an existing token. Otherwise it uses the saved one, and falls back to a
         * placeholder when nothing non-empty is stored.
         */
        private void loadApiToken() {
            if (!TextUtils.isEmpty(apiToken)) {
                return;
            }
            String token = null;
            if (preferences != null) {
                token = preferences.getString("KEY_API_TOKEN", null);
            }
            if (!TextUtils.isEmpty(token)) {
                apiToken = token;
            } else {
                apiToken = "unknownApiToken";
            }
        }

        /**
         * Adds the current member to the chat as a guest, without waiting for the result. It does
         * nothing when the chat id is unknown.
         */
        private void addUserToChat(String chatroomName) {
            String chatId = chatroomIds.get(chatroomName);
            if (TextUtils.isEmpty(chatId)) {
                return;
            }
            // The response and any failure only go to CallManager.Callback and never affect the
            // archive task.
            Call call = endpoint.addUsersToChat(apiToken,
                new MessagingEndpoint.AddUserRequest(chatId, null, "Guest"));
            call.enqueue(new CallManager.Callback<MessagingEndpoint.AddUserResponse>(null, call, null) {
                @Override
                public void onFailure(Call<MessagingEndpoint.AddUserResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    // Just make a call to our server. If it fails, it will fail silently.
                }

                @Override
                public void onResponse(Call<MessagingEndpoint.AddUserResponse> call, Response<MessagingEndpoint.AddUserResponse> response) {
                    super.onResponse(call, response);
                    // Just make a call to our server. If it fails, it will fail silently.
                }
            });
        }

        private void cacheEndpoint(String chatroomName, ArchivedMessagesEndpoint endpoint) {
            endpointsByChatroom.put(chatroomName, endpoint);
        }

        private ArchivedMessagesEndpoint getCachedEndpoint(String chatroomName) {
            return endpointsByChatroom.get(chatroomName);
        }

        /**
         * Creates the per-chatroom map on first use.
         */
        private void cacheArchive(String chatroomName, String archiveId, ArchivedMessagesEndpoint.ArchiveMeta meta) {
            SimpleArrayMap<String, ArchivedMessagesEndpoint.ArchiveMeta> archives = archivesByChatroom.get(chatroomName);
            if (archives == null) {
                archives = new SimpleArrayMap<>();
                archivesByChatroom.put(chatroomName, archives);
            }
            archives.put(archiveId, meta);
        }

        private ArchivedMessagesEndpoint.ArchiveMeta getCachedArchive(String chatroomName, String archiveId) {
            SimpleArrayMap<String, ArchivedMessagesEndpoint.ArchiveMeta> archives = archivesByChatroom.get(chatroomName);
            return (archives != null) ? archives.get(archiveId) : null;
        }

        private void cacheMessages(ArchivedMessagesEndpoint.ArchiveMeta meta, String fileId, Message[] messages) {
            // Nothing is cached for a null meta.
            if (meta == null) {
                return;
            }
            // Creates the per-meta file map on first use.
            SimpleArrayMap<String, Message[]> messageSet = messageCache.get(meta);
            if (messageSet == null) {
                messageSet = new SimpleArrayMap<>();
                messageCache.put(meta, messageSet);
            }
            messageSet.put(fileId, messages);
        }

        private Message[] getCachedMessages(ArchivedMessagesEndpoint.ArchiveMeta meta, String fileId) {
            SimpleArrayMap<String, Message[]> messages = messageCache.get(meta);
            return (messages != null) ? messages.get(fileId) : null;
        }

        /**
         * Cache-first: a chatroom's archive endpoint is resolved over the network once and reused
         * for later metas and file downloads.
         */
        private ArchivedMessagesEndpoint getArchiveEndpoint(String chatroomName) throws Exception {
            ArchivedMessagesEndpoint endpoint = getCachedEndpoint(chatroomName);
            if (endpoint != null) {
                return endpoint;
            }

            endpoint = fetchArchiveEndpoint(chatroomName);
            cacheEndpoint(chatroomName, endpoint);
            return endpoint;
        }

        /**
         * Blocking call on the handler thread. On success it records the chat id used by
         * addUserToChat and builds an endpoint from the archive URL in the profile. IO errors
         * become network exceptions and HTTP errors are mapped by MessagingUtils.
         */
        private ArchivedMessagesEndpoint fetchArchiveEndpoint(String chatroomName) throws Exception {
            Call<MessagingEndpoint.ChatProfile> call = endpoint.getChatProfileByChannel(apiToken,
                chatroomName, Credential.getAccountId());
            Response<MessagingEndpoint.ChatProfile> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                throw MessagingUtils.toNetworkException(call, e);
            }
            if (response.isSuccessful()) {
                chatroomIds.put(chatroomName, response.body().id);
                return createArchiveEndpoint(response.body().arcMsgURL);
            } else {
                throw MessagingUtils.toException(response);
            }
        }

        /**
         * Builds a plain Retrofit client with a Moshi converter; this client does not get the
         * token interceptor.
         */
        private ArchivedMessagesEndpoint createArchiveEndpoint(String url) {
            // Retrofit requires a base URL ending in a slash, so one is appended when missing.
            if (!url.endsWith("/")) {
                url += "/";
            }
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(iKalaHttpUtils.getOkHttpClient())
                .build();
            return retrofit.create(ArchivedMessagesEndpoint.class);
        }

        /**
         * Blocking fetch of one archive's meta through the chatroom's archive endpoint. A 404
         * becomes NotFoundException, and other HTTP errors are mapped by MessagingUtils.
         */
        private ArchivedMessagesEndpoint.ArchiveMeta fetchArchive(String chatroomName, String archiveId) throws Exception {
            Call<ArchivedMessagesEndpoint.ArchiveMeta> call = getArchiveEndpoint(chatroomName)
                .getMeta(archiveId);
            Response<ArchivedMessagesEndpoint.ArchiveMeta> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                throw MessagingUtils.toNetworkException(call, e);
            }
            if (response.isSuccessful()) {
                // Stores the requested id on the meta, because downloadMessages reads
                // meta.archiveId to build the file URL.
                response.body().archiveId = archiveId;
                return response.body();
            } else if (response.code() == 404) {
                throw new MessagingException.NotFoundException();
            } else {
                throw MessagingUtils.toException(response);
            }
        }

        /**
         * Keeps files whose span overlaps the inclusive range. For example, a file covering
         * 100..200 is kept for a request of 150..300 and dropped for 201..300.
         */
        private ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile[] filterFiles(ArchivedMessagesEndpoint.ArchiveMeta meta, long startTime,
                                                                               long endTime) throws Exception {
            ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile[] files = meta.files;
            List<ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile> results = new ArrayList<>();
            for (ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile f : files) {
                if (f.start <= endTime && f.end >= startTime) {
                    results.add(f);
                }
            }
            return results.toArray(new ArchivedMessagesEndpoint.ArchiveMeta.ArchiveFile[0]);
        }

        /**
         * Resolves the endpoint on the calling handler thread, then runs the blocking file request
         * on a new thread, one per file. The returned task completes from that thread.
         */
        private Task<Message[]> downloadMessages(final ArchivedMessagesEndpoint.ArchiveMeta meta, final String fileId) {
            final TaskCompletionSource<Message[]> source = new TaskCompletionSource<>();
            ArchivedMessagesEndpoint archiveEndpoint;
            try {
                // An endpoint lookup failure returns a failed task without starting a thread.
                archiveEndpoint = getArchiveEndpoint(meta.chatroomName);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            final ArchivedMessagesEndpoint finalEndpoint = archiveEndpoint;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Call<MessagingEndpoint.MessageResponse[]> call = finalEndpoint.getMessages(meta.archiveId, fileId);
                    Response<MessagingEndpoint.MessageResponse[]> response;
                    try {
                        response = call.execute();
                    } catch (IOException e) {
                        source.setException(MessagingUtils.toNetworkException(call, e));
                        return;
                    }
                    if (response.isSuccessful()) {
                        int length = response.body().length;
                        Message[] messages = new Message[length];
                        // One date parser is shared by every message in this file.
                        MessagingUtils.DateParser dateParser = new MessagingUtils.DateParser();
                        for (int i = 0; i < length; ++i) {
                            messages[i] = new Message.Builder(response.body()[i], dateParser).build();
                        }
                        source.setResult(messages);
                    } else {
                        source.setException(MessagingUtils.toException(response));
                    }
                }
            }).start();

            return source.getTask();
        }

    }
}
