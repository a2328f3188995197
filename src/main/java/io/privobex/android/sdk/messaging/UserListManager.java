/*
 * Keeps the online users of one chat room: it fetches them once from the endpoint, keeps that copy
 * current through add, update and remove-by-label calls, and answers later online-user loads from
 * it. All store access runs on a private HandlerThread through CommandHandler, so the public
 * methods only post messages and return. Supervisor and blocked lists bypass the store and are
 * fetched on every call. start must run before any load because it sets the chat, room and token
 * every request uses, and stop cancels waiting loads and quits the thread.
 */
package io.privobex.android.sdk.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ikala.android.httptask.error.HttpTaskError;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.user.UserType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserListManager {

    /**
     * Used only as the name of the handler thread.
     */
    private static final String TAG = "b";

    /**
     * The maximum number of users returned from the store.
     */
    private static final int RENDER_LIMIT = 200;

    /**
     * The requested count of users.
     */
    private static final int GET_USERS_LIMIT = RENDER_LIMIT + 20;

    private MessagingEndpoint endpoint;

    private String chatId;

    private String roomId;

    private String accessToken;

    private CommandHandler handler;

    private Utils.HandlerThreadExecutor executor;

    /**
     * fetching marks the online-user request as in flight and loaded means its result is in the
     * store; both are changed only inside CommandHandler and the fetch listeners, which are given
     * the executor built on the same handler.
     */
    private boolean fetching = false;

    private boolean loaded = false;

    private UserStore store = new UserStore();

    /**
     * The thread starts at construction and runs until a STOP message quits its looper.
     */
    UserListManager(@NonNull MessagingEndpoint endpoint) {
        this.endpoint = endpoint;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new CommandHandler(thread.getLooper());
        executor = new Utils.HandlerThreadExecutor(handler);
    }

    /**
     * SUPERVISOR asks for the four manager roles only and BLOCKED for BLOCKED only; any other type
     * gives an empty list.
     */
    private List<Role> rolesFor(@NonNull UserType type) {
        List<Role> roles = new ArrayList<>();

        switch (type) {
            case SUPERVISOR:
                roles.add(Role.GLOBAL_MANAGER);
                roles.add(Role.LOCAL_MANAGER);
                roles.add(Role.MASTER);
                roles.add(Role.MODERATOR);
                break;
            case ONLINE_USER:
                roles.add(Role.GLOBAL_MANAGER);
                roles.add(Role.LOCAL_MANAGER);
                roles.add(Role.MASTER);
                roles.add(Role.MODERATOR);
                roles.add(Role.NORMAL);
                // online users also include blocked ones
            case BLOCKED:
                roles.add(Role.BLOCKED);
                break;
        }

        return roles;
    }

    /**
     * Supervisor and blocked queries include preactive and deleted accounts, online queries only
     * active ones.
     */
    private List<String> statusesFor(@NonNull UserType type) {
        List<String> statuses = new ArrayList<>();

        switch (type) {
            case SUPERVISOR:
            case BLOCKED:
                statuses.add("PREACTIVE");
                statuses.add("ACTIVE");
                statuses.add("DELETED");
                break;
            case ONLINE_USER:
                statuses.add("ACTIVE");
                break;
        }

        return statuses;
    }

    /**
     * Requests one page of up to GET_USERS_LIMIT (220) users, 20 more than a snapshot shows.
     * Transport failures with mapping id 6 or 7 become InternalException and all others
     * NetworkException; a response that is unsuccessful or lacks a user array, even a 200 with an
     * empty body, fails with ServerException carrying the status code.
     */
    private Task<User[]> fetchUsers(@NonNull UserType type) {
        final TaskCompletionSource<User[]> completion = new TaskCompletionSource<>();
        List<String> statuses = statusesFor(type);
        List<Role> roles = rolesFor(type);

        endpoint.getUsersByChat(chatId, roomId, accessToken, statuses, roles, GET_USERS_LIMIT, 0)
                .enqueue(new Callback<MessagingEndpoint.UsersResponse>() {
                    @Override
                    public void onFailure(Call<MessagingEndpoint.UsersResponse> call, Throwable t) {
                        int id = HttpTaskError.getThrowableMappingId(call, t);
                        if (id == 6 || id == 7) {
                            completion.setException(new MessagingException$InternalException(t));
                        } else {
                            completion.setException(new MessagingException$NetworkException(t));
                        }
                    }

                    @Override
                    public void onResponse(Call<MessagingEndpoint.UsersResponse> call,
                            Response<MessagingEndpoint.UsersResponse> response) {
                        MessagingEndpoint.UsersResponse data;

                        data = response.body();
                        if (response.isSuccessful() && data != null
                                && data.users != null) {
                            User[] users = new User[data.users.length];
                            for (int i = 0; i < users.length; i++) {
                                users[i] = new User.UserBuilder(data.users[i]).build();
                            }

                            completion.setResult(users);
                            return;
                        }

                        completion.trySetException(new MessagingException$ServerException(
                                response.code()));
                    }
                });
        return completion.getTask();
    }

    /**
     * The count reaches the store through the queue; the store refuses clears at 4000 or more and
     * label removals above 4000.
     */
    void setCount(int count) {
        Message message = handler.obtainMessage();

        message.what = CommandHandler.SET_COUNT;
        message.arg1 = count;
        handler.sendMessage(message);
    }

    /**
     * Fields are set on the caller's thread before anything is posted, and the count message is
     * queued ahead of the load so the store has it first; the load's task is not kept.
     */
    public void start(String chatId, String roomId, String accessToken, int count) {
        this.chatId = chatId;
        this.roomId = roomId;
        this.accessToken = accessToken;
        setCount(count);

        loadUsers(UserType.ONLINE_USER);
    }

    void stop() {
        handler.sendEmptyMessage(CommandHandler.STOP);
    }

    /**
     * Only ONLINE_USER goes through the handler and the cached store; SUPERVISOR and BLOCKED start
     * a request right away and their results are never stored. Any type not listed fails the task
     * with IllegalArgumentException.
     */
    Task<User[]> loadUsers(@NonNull UserType type) {

        switch (type) {
            case SUPERVISOR:
            case BLOCKED:
                return fetchUsers(type);
            case ONLINE_USER:
                final TaskCompletionSource<User[]> completion = new TaskCompletionSource<>();
                Message message = handler.obtainMessage();

                message.what = CommandHandler.LOAD_USERS;
                message.obj = completion;
                handler.sendMessage(message);

                return completion.getTask();
        }

        return Tasks.forException(new IllegalArgumentException());
    }

    /**
     * The array itself goes into the message, so edits made to it before the handler runs change
     * what gets applied.
     */
    void addUsers(User[] users) {
        Message message = handler.obtainMessage();

        message.what = CommandHandler.MODIFY_STORE;
        message.arg1 = CommandHandler.STORE_ADD;
        message.obj = users;
        handler.sendMessage(message);
    }

    void updateUsers(User[] users) {
        Message message = handler.obtainMessage();

        message.what = CommandHandler.MODIFY_STORE;
        message.arg1 = CommandHandler.STORE_UPDATE;
        message.obj = users;
        handler.sendMessage(message);
    }

    void removeUsersByLabel(Integer[] labels) {
        Message message = handler.obtainMessage();

        message.what = CommandHandler.MODIFY_STORE;
        message.arg1 = CommandHandler.STORE_REMOVE_LABELS;
        message.obj = labels;
        handler.sendMessage(message);
    }

    void reset() {
        resetStore();
    }

    /**
     * Takes effect only once the list is loaded: earlier clears are dropped, including ones
     * arriving mid-fetch, and the store still refuses while count is 4000 or more. After a
     * successful clear loaded turns false, so the next online load fetches again.
     */
    void resetStore() {
        Message msg = handler.obtainMessage();

        msg.what = CommandHandler.MODIFY_STORE;
        msg.arg1 = CommandHandler.STORE_CLEAR;
        handler.sendMessage(msg);
    }

    /**
     * Runs every command in arrival order on the manager's thread. what selects the command and,
     * for MODIFY_STORE, arg1 selects the store operation, which is why STORE_CLEAR can share the
     * value 3 with MODIFY_STORE.
     */
    private class CommandHandler extends Handler {

        static final int SET_COUNT = 1;

        static final int LOAD_USERS = 2;

        static final int MODIFY_STORE = 3;

        static final int STORE_CLEAR = 3;

        static final int STORE_ADD = 0;

        static final int STORE_UPDATE = 1;

        static final int STORE_REMOVE_LABELS = 2;

        static final int STOP = 4;

        /**
         * Callers waiting for the online list; all of them get the same snapshot array or the same
         * exception.
         */
        private List<TaskCompletionSource<User[]>> pendingRequests = new ArrayList<>();

        /**
         * Copies of store changes that arrived while the first fetch ran; they are replayed after
         * a success and kept across a failed fetch.
         */
        private List<Message> deferredMessages = new ArrayList<>();

        private Looper looper;

        CommandHandler(Looper looper) {
            super(looper);
            this.looper = looper;
        }

        /**
         * Replays through handleMessage with loaded already true, so each change now reaches the
         * store instead of being deferred again.
         */
        private void flushDeferred() {
            for (int i = 0; i < deferredMessages.size(); i++) {
                handleMessage(deferredMessages.get(i));
            }
            deferredMessages.clear();
        }

        private void failPending(@NonNull Exception exception) {
            for (TaskCompletionSource<User[]> task : pendingRequests) {
                task.setException(exception);
            }
            pendingRequests.clear();
        }

        private boolean resolvePending() {
            if (!loaded) {
                return false;
            }

            User[] result = store.snapshot();

            for (TaskCompletionSource<User[]> task : pendingRequests) {
                task.setResult(result);
            }
            pendingRequests.clear();

            return true;
        }

        @Override
        public void handleMessage(final Message msg) {
            // Only store changes arriving before the list is loaded skip the switch; every other
            // command is handled at once.
            if (loaded || msg.what != MODIFY_STORE) {
                switch (msg.what) {
                    case SET_COUNT:
                        store.setCount(msg.arg1);
                        break;

                    case LOAD_USERS:
                        pendingRequests.add((TaskCompletionSource<User[]>) msg.obj);
                        // A load during an in-flight fetch just waits in pendingRequests; once
                        // loaded it is answered at once from the store; otherwise it starts the
                        // fetch.
                        if (!fetching && !resolvePending()) {
                            fetching = true;
                            fetchUsers(UserType.ONLINE_USER)
                                    .addOnSuccessListener(executor,
                                            new OnSuccessListener<User[]>() {
                                                @Override
                                                public void onSuccess(User[] users) {
                                                    store.addAll(users);
                                                    fetching = false;
                                                    loaded = true;
                                                    // Deferred changes are applied before the waiters
                                                    // are resolved, so they receive the list with those
                                                    // changes included.
                                                    flushDeferred();
                                                    resolvePending();
                                                }
                                            })
                                    .addOnFailureListener(executor, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // loaded stays false, so the next load retries the
                                            // fetch.
                                            failPending(e);
                                            fetching = false;
                                        }
                                    });
                        }
                        break;

                    case MODIFY_STORE:
                        switch (msg.arg1) {
                            case STORE_ADD:
                                store.addAll((User[]) msg.obj);
                                break;

                            case STORE_UPDATE:
                                store.replaceAll((User[]) msg.obj);
                                break;

                            case STORE_REMOVE_LABELS:
                                store.removeLabels((Integer[]) msg.obj);
                                break;

                            case STORE_CLEAR:
                                // clear returns true when it empties the store, which drops loaded
                                // to false; when refused, loaded stays true.
                                loaded = !store.clear(false);
                                break;
                        }
                        break;

                    case STOP:
                        // The store is force-cleared whatever the count, and once the looper
                        // quits, later messages are not handled.
                        removeCallbacksAndMessages(null);
                        failPending(new CancellationException());
                        store.clear(true);
                        looper.quit();
                        break;

                    default:
                        super.handleMessage(msg);
                }
            } else {
                // Store changes arriving while the initial list is being fetched are replayed later
                if (fetching && msg.arg1 != CommandHandler.STORE_CLEAR) {
                    // A copy is needed because the Looper recycles msg once handleMessage returns;
                    // clears during a fetch, and any change arriving while no fetch runs, are
                    // discarded.
                    Message msgToBeDeferred = obtainMessage();
                    msgToBeDeferred.what = msg.what;
                    msgToBeDeferred.arg1 = msg.arg1;
                    msgToBeDeferred.obj = msg.obj;
                    deferredMessages.add(msgToBeDeferred);
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Holds online users in four buckets ordered managers, normal, guests, blocked, plus a label
     * index used for removal and replacement whose size is capped at GET_USERS_LIMIT.
     */
    private static class UserStore {
        private int count;

        private SparseArray<User> usersByLabel = new SparseArray<>();

        private List<User> managerUsers = new ArrayList<>();

        private List<User> normalUsers = new ArrayList<>();

        private List<User> guestUsers = new ArrayList<>();

        private List<User> blockedUsers = new ArrayList<>();

        private List<User>[] bucketsByPriority = new List[]{
                managerUsers,
                normalUsers,
                guestUsers,
                blockedUsers
        };

        /**
         * Ranks the manager roles 0 to 3; any other role ranks 4 through priorityOf.
         */
        private SimpleArrayMap<Role, Integer> rolePriority = new SimpleArrayMap<>();

        UserStore() {
            initRolePriority();
        }

        private void initRolePriority() {
            rolePriority.put(Role.GLOBAL_MANAGER, 0);
            rolePriority.put(Role.LOCAL_MANAGER, 1);
            rolePriority.put(Role.MASTER, 2);
            rolePriority.put(Role.MODERATOR, 3);
        }

        private void setCount(int count) {
            this.count = count;
        }

        private void addAll(@NonNull User[] users) {
            for (User user : users) {
                addUser(user);
            }
        }

        /**
         * Rejects users whose role has no bucket or who already sit in their bucket. A manager
         * goes before the first entry whose rank number is equal or greater: with [GLOBAL_MANAGER,
         * MASTER], a LOCAL_MANAGER lands at index 1, while a MODERATOR reaches the last entry and
         * is appended at index 2. Since other buckets take users at the front, their last entry is
         * the oldest.
         */
        private boolean insert(User user) {
            List<User> bucket = bucketFor(user);
            int index = 0;

            if (bucket == null) {
                return false;
            }
            if (bucket.contains(user)) {
                return false;
            }

            // Managers are kept sorted by role priority; other users go to the front.
            for (int i = 0; bucket == managerUsers && i < bucket.size(); i++) {
                if (priorityOf(user) <= priorityOf(bucket.get(i))) {
                    index = i;
                    break;
                }
                if (i == bucket.size() - 1) {
                    index = bucket.size();
                    break;
                }
            }

            bucket.add(index, user);
            return true;
        }

        /**
         * Unless forced, refuses while count is 4000 or more; on success it also resets count to
         * 0, so later removeLabels calls pass their check until a new count arrives.
         */
        private boolean clear(boolean force) {
            if (!force && count >= 4000) {
                return false;
            }

            usersByLabel.clear();
            for (List<User> bucket : bucketsByPriority) {
                bucket.clear();
            }
            count = 0;

            return true;
        }

        /**
         * Refused when count exceeds 4000; labels not in the index look up null and removeUser
         * skips them. The handler ignores the return value.
         */
        private boolean removeLabels(@NonNull Integer[] labels) {
            if (count > 4000) {
                return false;
            }

            for (Integer label : labels) {
                removeUser(usersByLabel.get(label));
            }

            return true;
        }

        /**
         * Each user replaces the stored entry with the same label; an offline new version is
         * rejected by addUser, so the update removes that user. Processing stops at the first user
         * whose role has no bucket, leaving the rest of the array unapplied.
         */
        private void replaceAll(@NonNull User[] users) {
            for (User user : users) {
                if (bucketFor(user) == null) {
                    break;
                }
                removeUser(usersByLabel.get(user.getLabel()));
                addUser(user);
            }
        }

        /**
         * Offline users and duplicates are not stored. Once the index exceeds 220 labels one user
         * is evicted: with no blocked or guest users, the 221st normal user pushes out the oldest
         * normal user.
         */
        private boolean addUser(User user) {
            if (user == null || !user.isOnline()) {
                return false;
            }

            if (!insert(user)) {
                return false;
            }

            usersByLabel.put(user.getLabel(), user);
            if (usersByLabel.size() > GET_USERS_LIMIT) {
                evictLowest();
            }

            return true;
        }

        /**
         * Fills up to RENDER_LIMIT in bucket order and cuts the first bucket that overflows: with
         * 150 managers and 80 normal users it returns all managers and the first 50 normal users,
         * and no guests or blocked users.
         */
        private User[] snapshot() {
            List<User> result = new ArrayList<>();

            for (List<User> bucket : bucketsByPriority) {
                if (result.size() + bucket.size() <= RENDER_LIMIT) {
                    result.addAll(bucket);
                    continue;
                }
                for (User user : bucket) {
                    if (result.size() >= RENDER_LIMIT) {
                        break;
                    }
                    result.add(user);
                }
                break;
            }

            return result.toArray(new User[]{});
        }

        private List<User> bucketFor(User user) {
            switch (user.getRole()) {
                case GLOBAL_MANAGER:
                case LOCAL_MANAGER:
                case MASTER:
                case MODERATOR:
                    return managerUsers;
                case NORMAL:
                    return user.isGuest() ? guestUsers : normalUsers;
                case BLOCKED:
                    return blockedUsers;
            }

            return null;
        }

        // Drops the last user of the lowest-priority non-empty bucket
        private void evictLowest() {
            for (int i = bucketsByPriority.length - 1; i >= 0; i--) {
                List<User> bucket = bucketsByPriority[i];
                if (bucket.size() > 0) {
                    removeUser(bucket.get(bucket.size() - 1));
                    return;
                }
            }
        }

        private int priorityOf(User user) {
            Integer priority = rolePriority.get(user.getRole());
            // Non-manager roles fall back to the map size, 4, placing them after every manager
            // rank.
            return priority != null ? priority : rolePriority.size();
        }

        /**
         * Null and offline users are ignored; the bucket comes from the given user's role.
         */
        private void removeUser(User user) {
            if (user == null || !user.isOnline()) {
                return;
            }

            usersByLabel.remove(user.getLabel());
            List<User> bucket = bucketFor(user);
            if (bucket != null) {
                bucket.remove(user);
            }
        }
    }
}
