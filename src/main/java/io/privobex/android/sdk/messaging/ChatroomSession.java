/*
 * Runs one chatroom connection: it joins a chatroom over REST, keeps a socket.io connection for
 * live events, holds the chat and user state those steps fill in, and relays events and request
 * results to EventListener objects. Joining is a fixed chain. connect fetches the chat profile,
 * ChatroomInfoCallback calls onConnectionStep(1) to add the user, AddUserCallback opens the
 * socket, and the subscribed event calls onConnectionStep(2) to mark the session CONNECTED. Errors
 * from any step go to handleError, which either asks the RetryDelayController to rebuild the
 * connection or disconnects and reports. Most user requests require CONNECTED and return a Task
 * that REST callbacks settle.
 */
package io.privobex.android.sdk.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ikala.android.controller.Retriable;
import com.ikala.android.controller.RetryDelayController;
import com.ikala.android.httptask.CallManager;
import com.ikala.android.httptask.iKalaHttpUtils;
import com.ikala.android.utils.iKalaJSONUtil;
import com.ikala.android.utils.iKalaUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.emitter.Emitter;
import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.authentication.internal.Utils;
import io.privobex.android.sdk.base.internal.Configuration;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.http.interceptor.ApiTokenInterceptor;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;

import java.io.InterruptedIOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

final class ChatroomSession
{
	/**
	 * Moves from IDLE to CONNECTING in connect, to CONNECTED in onSubscribed, back to CONNECTING
	 * on a retry, and through DISCONNECTING to IDLE in resetConnection(false). isActive counts
	 * both CONNECTING and CONNECTED.
	 */
	private ChatroomState state = ChatroomState.IDLE;

	/**
	 * The notify methods iterate this list when their posted runnables run, so a listener added or
	 * removed before then sees or misses the event.
	 */
	List<EventListener> listeners;

	final ChatroomManager.ChatroomConfig config;
	private Identity identity;
	private String chatroomName;

	/**
	 * Set by connect and settled once: resolved by the first onSubscribed, or failed by
	 * dispatchError before the first connection.
	 */
	private TaskCompletionSource<Void> connectSource;

	private final CallManager callManager = new CallManager();

	// Endpoints and backend info.
	private MessagingEndpoint endpoint;

	/**
	 * Built like endpoint except for the boolean passed to createMemberRetrofit; only setMetadata
	 * sends through it.
	 */
	private MessagingEndpoint metadataEndpoint;

	// chat profile
	String chatId = null;
	/**
	 * Kept after the add-user step so that a retry can reopen only the socket. When it is null, a
	 * retry reruns the whole REST chain instead.
	 */
	MessagingEndpoint.SocketConfig socketConfig;
	/**
	 * Running totals per aggregated key. ChatroomInfoCallback seeds them, agg_data pushes increase
	 * them, and only a full disconnect clears them.
	 */
	SimpleArrayMap<String, Integer> aggregatedCounts;
	/**
	 * Accepts 1 to 30 characters: an ASCII letter or digit, then up to 29 letters, digits,
	 * underscores, hyphens, @ or #. setMetadata applies it to metadata keys.
	 */
	private static final Pattern chatroomNamePattern = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_\\-@#]{0,29}$");

	// joined user
	String userToken = null;
	/**
	 * The joined user's label. Socket handlers compare incoming labels with it to recognise this
	 * user.
	 */
	Integer userLabel = null;
	/**
	 * Starts as guests plus members from the profile, is adjusted by the user_add and user_remove
	 * events, and is overwritten by user_count.
	 */
	int userCount;
	User currentUser;
	private String apiToken;

	List<Sticker> stickers;
	SimpleArrayMap<String, String> stickerMap;

	/**
	 * Created in initialize. Its Retriable rebuilds the connection on each retry that handleError
	 * requests.
	 */
	private RetryDelayController retryController;

	/**
	 * Bound to the looper of the thread that builds the session, so notifications and
	 * RetryCallback retries run there.
	 */
	private Handler handler = new Handler();

	/**
	 * False until the first subscribe of a connect. It decides whether an error counts as a
	 * connect failure or as an error of a live session.
	 */
	private boolean wasConnected;
	private SocketWrapper socketWrapper;

	/**
	 * Only the websocket transport is offered to socket.io, so there is no polling transport.
	 */
	private static final String[] transports = new String[]{"websocket"};

	/**
	 * Stores the API token between sessions under KEY_API_TOKEN.
	 */
	private SharedPreferences preferences;

	ChatMode chatMode = ChatMode.ALL;
	int inputInterval;
	Message pinnedMessage;
	/**
	 * Created anew in each connect with the current endpoint. It starts on each subscribe, resets
	 * on a reconnect and stops on a full disconnect.
	 */
	private UserListManager userCache;

	/**
	 * Both ApiTokenInterceptor instances report to this listener. It keeps the newest token in
	 * memory for later requests and writes it to preferences.
	 */
	private ApiTokenInterceptor.ApiTokenListener tokenListener = new ApiTokenInterceptor.ApiTokenListener()
	{
		@Override
		public void onApiTokenChanged(String apiToken)
		{
			ChatroomSession.this.apiToken = apiToken;

			if (preferences != null) {
				preferences.edit().putString("KEY_API_TOKEN", apiToken).apply();
			}
		}
	};

	/**
	 * Allows 5000 ms from socket connect to the server's subscribed event. The tick interval
	 * equals the whole span, so onTick has nothing to do. On expiry it reports an
	 * InternalException, which isRetriable allows to retry.
	 */
	private CountDownTimer timeoutTimer = new CountDownTimer(5000, 5000)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{

		}

		@Override
		public void onFinish()
		{
			handleError(new MessagingException$InternalException("timeout"));
		}
	};

	/**
	 * Holds the current socket so that closeSocket can detach and close it.
	 */
	private static final class SocketWrapper {
		Socket socket;

		SocketWrapper(Socket socket) {
			this.socket = socket;

		}

		Emitter addListener(String event, Emitter.Listener fn) {
			return socket.on(event, fn);
		}

		Emitter emit(String event, Object... args) {
			return socket.emit(event, args);
		}
	}

	/**
	 * Failure handling for user requests, which settles resultSource with an error once retries
	 * run out. Each subclass sets the success result in its own onResponse, because this class
	 * handles only failures.
	 */
	class RetryCallback<T> extends CallManager.Callback<T> {
		private int retryCount = 0;

		private final TaskCompletionSource resultSource;

		RetryCallback(@Nullable CallManager callManager, @Nullable Call<T> call, TaskCompletionSource resultSource) {
			super(callManager, call, null);
			this.resultSource = resultSource;
		}

		/**
		 * retryCount grows before the test, so a call is retried at most three times, 1000 ms
		 * apart, and the fourth failure is reported. Retries stop early once the session is
		 * inactive or the error is not retriable. A Retrofit Call runs only once, so each retry
		 * enqueues a clone with this same callback.
		 */
		protected void retryOrFail(final Call<T> call, final Exception e) {
			if (++retryCount <= 3 && isActive() && isRetriable(e)) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						call.clone().enqueue(RetryCallback.this);
					}
				}, 1000);
			} else {
				if (resultSource != null) {
					// An InterruptedIOException leaves the task unsettled instead of failing it.
					if (!(e instanceof InterruptedIOException)) {
						resultSource.trySetException(e);
					}
				}
			}
		}

		@Override
		public void onFailure(Call<T> call, Throwable t) {
			super.onFailure(call, t);
			retryOrFail(call, MessagingUtils.toNetworkException(call, t));
		}

		@Override
		public void onResponse(Call<T> call, Response<T> response) {
			super.onResponse(call, response);
			// Only unsuccessful statuses are handled here; a 2xx reply is left to the subclass.
			if (!response.isSuccessful()) {
				retryOrFail(call, MessagingUtils.toException(response));
			}
		}
	}

	/**
	 * Used for the steps of the connect chain. Every HTTP or network failure goes to handleError,
	 * where it can trigger a reconnect. Subclasses may remap the error in reportError first.
	 */
	class ErrorCallback<T> extends CallManager.Callback<T>
	{
		ErrorCallback(@Nullable CallManager callManager, @Nullable Call<T> call,
			@Nullable CallManager.OnHttpTaskLoadingCallback callback) {
			super(callManager, call, callback);
		}

		protected void reportError(Exception e) {
			handleError(e);
		}

		@Override
		public void onFailure(Call<T> call, Throwable t) {
			super.onFailure(call, t);
			reportError(MessagingUtils.toNetworkException(call, t));
		}

		@Override
		public void onResponse(Call<T> call, Response<T> response) {
			super.onResponse(call, response);
			if (!response.isSuccessful()) {
				reportError(MessagingUtils.toException(response));
			}
		}
	}

	ChatroomSession(Context context, @NonNull final ChatroomManager.ChatroomConfig config)
	{
		this.config = config;
		// initialize must run before anything uses the retry controller, the listener list or the
		// aggregated map.
		initialize();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Both endpoints share the token listener, so a new token from either one's replies updates
	 * apiToken. switchIdentity calls this again.
	 */
	private void createEndpoints(ChatroomManager.ChatroomConfig config, Identity identity)
	{
		endpoint = Utils.createMemberRetrofit(config.getRestHost(), config.getCmsHost(), identity, false,
			new Interceptor[]{new ApiTokenInterceptor(
				config.getRestHost(), tokenListener)}).create(MessagingEndpoint.class);

		metadataEndpoint = Utils.createMemberRetrofit(config.getRestHost(), config.getCmsHost(), identity, true,
			new Interceptor[]{new ApiTokenInterceptor(config.getRestHost(), tokenListener)}).create(MessagingEndpoint.class);
	}

	/**
	 * Pages are 1-based. Page 1 with limit 100 against max 100 passes; page 0 or limit 101 does
	 * not.
	 */
	private boolean isValidPage(int page, int limit, int max)
	{
		return page > 0 && limit > 0 && limit <= max;
	}

	/**
	 * Connect errors and drops are fed to handleError. socket.io's own reconnection is off in
	 * connectSocket, so these handlers and the retry controller drive every reconnect.
	 */
	private void listenConnection(final SocketWrapper socketWrapper) {
		if (socketWrapper == null) {
			return;
		}

		socketWrapper.addListener(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// The timer starts before subscribe is emitted, which bounds the wait for the
				// server's subscribed reply.
				timeoutTimer.start();
				socketWrapper.emit("subscribe", userToken, chatId);
			}
		});

		socketWrapper.addListener(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Object err = args.length > 0 ? args[0] : null;

				handleError(new MessagingException$NetworkException(new SocketIOException(
					"Connection error",
					err instanceof Exception ? (Exception) err : null
				)));
			}
		});

		socketWrapper.addListener(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// A drop seen after the session has left CONNECTING or CONNECTED is not treated as
				// an error.
				if (!isActive()) {
					return;
				}

				Object reason = args.length > 0 ? args[0] : null;
				handleError(new MessagingException$NetworkException(new SocketIOException(
					reason instanceof String ? (String) reason : null
				)));
			}
		});
	}

	/**
	 * Network, internal and server errors allow a retry. Every other type, whether listed or not,
	 * does not.
	 */
	private boolean isRetriable(Exception e) {
		boolean retriable = false;
		if (e instanceof MessagingException$NetworkException) {
			// NetworkException is occurred
			// 1. Exception happens during http call
			// 2. websocket connectError or disconnect
			retriable = true;
		} else if (e instanceof MessagingException$InternalException) {
			retriable = true;
		} else if (e instanceof MessagingException$ServerException) {
			retriable = true;
		} else if (e instanceof MessagingException$UnauthorizedException) {
			retriable = false;
		} else if (e instanceof MessagingException$PermissionException) {
			retriable = false;
		} else if (e instanceof MessagingException$ChatroomNameNotFoundException) {
			retriable = false;
		} else if (e instanceof MessagingException$RequestRejectedException) {
			retriable = false;
		} else if (e instanceof InterruptedIOException) {
			retriable = false;
		}

		return retriable;
	}

	/**
	 * off() detaches every handler first, so the old socket's disconnect event cannot reach
	 * handleError and start another retry.
	 */
	private synchronized void closeSocket() {
		if (socketWrapper == null) {
			return;
		}

		socketWrapper.socket.off();
		socketWrapper.socket.disconnect();
	}

	/**
	 * Clears only these three fields; the socket config, current user and counts remain.
	 */
	private void clearSession() {
		chatId = null;
		userToken = null;
		userLabel = null;
	}

	/**
	 * Opens the socket with values from the add-user reply. Reconnection is off and forceNew
	 * builds a fresh manager on each call, so a retry never reuses the old connection. The
	 * server's query is kept and the user agent appended: a=1 becomes a=1&userAgent=..., and an
	 * empty query becomes userAgent=....
	 */
	final void connectSocket(MessagingEndpoint.SocketConfig socketConfig) {
		IO.Options options = new IO.Options();
		options.reconnection = false;
		options.rememberUpgrade = true;
		options.forceNew = true;
		options.path = socketConfig.path;
		options.query = (!TextUtils.isEmpty(socketConfig.query) ? (socketConfig.query + "&") : "")
			+ "userAgent=" + Configuration.USER_AGENT;
		options.transports = transports;
		options.timeout = 30 * 1000;

		options.callFactory = iKalaHttpUtils.getOkHttpClient();
		options.webSocketFactory = iKalaHttpUtils.getOkHttpClient();

		Socket socket;
		try {
			socket = IO.socket(socketConfig.host, options);
		} catch (URISyntaxException e) {
			// A bad host clears socketConfig. If handleError then retries, the retry reruns the
			// whole REST chain instead of reusing this config.
			this.socketConfig = null;
			handleError(new MessagingException$InternalException(e.getMessage()));
			return;
		}

		socketWrapper = new SocketWrapper(socket);

		// Handlers are registered before connect so that no early event is missed.
		listenConnection(socketWrapper);
		registerSocketEvents(socketWrapper);
		socket.connect();
	}

	/**
	 * Looks in order at the token already in memory, then the stored one, then a fixed
	 * placeholder. The interceptor listener replaces the token when a reply carries one.
	 */
	private void loadApiToken()
	{
		// Skip if we have api-token from previous requests.
		if (!TextUtils.isEmpty(apiToken)) {
			return;
		}

		String apiToken = null;

		if (preferences != null) {
			apiToken = preferences.getString("KEY_API_TOKEN", null);
		}

		if (!TextUtils.isEmpty(apiToken)) {
			this.apiToken = apiToken;
		} else {
			this.apiToken = "unknownApiToken";
		}
	}

	/**
	 * Runs on every subscribed event, both the first and any that follow a retry. Stopping the
	 * retry controller ends the current retry run.
	 */
	private void onSubscribed() {
		retryController.stop();

		state = ChatroomState.CONNECTED;
		// Only the first subscribe of a connect resolves the connect task and reports onConnected.
		// Later subscribes after retries do neither.
		if (!wasConnected) {
			wasConnected = true;

			if (connectSource != null) {
				connectSource.trySetResult(null);
				connectSource = null;
			}

			notifyConnected(listeners);
		}

		// The user cache restarts with the token, chat id and count of the current connection each
		// time.
		userCache.start(apiToken, userToken, chatId, userCount);
	}

	private void notifyConnectFailed(final List<EventListener> listeners, final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onConnectFailed(e);
				}
			}
		});
	}

	/**
	 * Before the first subscribe, an error is a connect failure: listeners get onConnectFailed and
	 * the connect task fails. After it, listeners get onError, except for an
	 * InterruptedIOException.
	 */
	private void dispatchError(Exception e) {
		if (!wasConnected) {
			notifyConnectFailed(listeners, e);

			if (connectSource != null) {
				connectSource.trySetException(e);
			}
		} else {
			if (!(e instanceof InterruptedIOException)) {
				notifyError(listeners, e);
			}
		}
	}

	/**
	 * While inactive, an error is only reported. While active, a retriable error is absorbed if
	 * the retry controller accepts another retry, up to its maximum of 7. Otherwise the session
	 * disconnects first and then reports.
	 */
	private void handleError(Exception e) {
		if (!isActive()) {
			dispatchError(e);
			return;
		}

		if (isRetriable(e) && retryController.retry()) {
			return;
		}

		disconnect();
		dispatchError(e);
	}

	/**
	 * Step 0 fetches the profile, step 1 adds the user and step 2 finishes after subscribe. Any
	 * other value does nothing.
	 */
	final void onConnectionStep(int step) {
		switch (step) {
		case 0: {
			fetchChatProfile();
			break;
		}
		case 1: {
			addGuestUser();
			break;
		}
		case 2: {
			onSubscribed();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The Retriable reopens only the socket when socketConfig is known. Otherwise it tears down
	 * and rejoins through resetConnection(true). RetryDelayController computes the delays, with
	 * exponential backoff from a 500 ms base.
	 */
	private void initialize() {
		retryController = new RetryDelayController(new Retriable() {
			@Override
			public void retry() {
				state = ChatroomState.CONNECTING;
				if (socketConfig != null) {
					closeSocket();
					connectSocket(socketConfig);
				} else {
					resetConnection(true);
				}
			}
		});

		retryController.setMaxCount(7);

		retryController.enableExponentialBackoff(true);
		retryController.setBaseRetryInterval(500);

		aggregatedCounts = new SimpleArrayMap<>();
		listeners = new ArrayList<>();
	}

	/**
	 * Every join starts from the profile step. The API token is loaded first because every request
	 * sends it.
	 */
	private void startConnecting() {
		state = ChatroomState.CONNECTING;
		loadApiToken();

		onConnectionStep(0);
	}

	/**
	 * With reconnect true, listeners, counts and retry state are kept and only the user cache is
	 * reset; with false, everything is torn down. In both cases pending calls are cancelled and
	 * the socket closed before the user is removed.
	 */
	private Task<Void> resetConnection(boolean reconnect)
	{
		if (reconnect) {
			state = ChatroomState.CONNECTING;
			userCache.reset();
		} else {
			state = ChatroomState.DISCONNECTING;
			timeoutTimer.cancel();
			retryController.stop();
			userCache.stop();
			aggregatedCounts.clear();
		}

		callManager.cancelAllCalls();
		closeSocket();

		// if chatroom is initialized. (userToken, chatId)
		if (!iKalaUtils.isEmptyString(userToken)
			&& !iKalaUtils.isEmptyString(chatId)
			&& userLabel != null) {
			// remove guest user from chatroom, then setup new connection when reconnecting.
			removeGuestUser(reconnect);
			// removeGuestUser has already read the token, chat id and label into its call, and it
			// was enqueued after cancelAllCalls, so clearing the fields here does not affect that
			// request.
			clearSession();
		} else if (reconnect) {
			// Not call removeGuestUser() due to no userToken, chatId, userLabel
			// We need to join again to get a new connection.
			startConnecting();
		}

		// Only a full teardown returns to IDLE. A successful task is returned only when a
		// connection had been made; every other path, each reconnect included, returns a task
		// failed with a bare Exception.
		if (!reconnect) {
			state = ChatroomState.IDLE;
			if (wasConnected) {
				notifyDisconnected(listeners);
				return Tasks.forResult(null);
			}
		}

		return Tasks.forException(new Exception());
	}

	/**
	 * The account id comes from Credential. Without one, the connect fails at once with no retry,
	 * because dispatchError is called directly.
	 */
	private void fetchChatProfile() {
		String accountId = Credential.getAccountId();
		if (TextUtils.isEmpty(accountId)) {
			dispatchError(new MessagingException$InternalException("check your sdk account_id"));
			disconnect();
			return;
		}

		Call<MessagingEndpoint.ChatProfile> call = endpoint.getChatProfileByChannel(apiToken, chatroomName, accountId);
		call.enqueue(new ChatroomInfoCallback(this, callManager, call, null));
	}

	/**
	 * A guest identity of either Identity type is added under the name Guest; other identities
	 * send a null name. The request carries the current userToken, which is null on a fresh join.
	 */
	private void addGuestUser()
	{
		String name = null;
		if (identity == Identity.GUEST || identity == io.privobex.android.sdk.base.identity.Identity.GUEST) {
			name = "Guest";
		}

		Call<MessagingEndpoint.AddUsersResponse> call = endpoint.addUsersToChat(apiToken, new MessagingEndpoint.AddUsersRequest(chatId, userToken, name));
		call.enqueue(new AddUserCallback(this, callManager, call, null));
	}

	/**
	 * Serves throughout as the guard against stale callbacks and socket events.
	 */
	final boolean isActive() {
		return state == ChatroomState.CONNECTING || state == ChatroomState.CONNECTED;
	}

	void clearListeners() {
		if (listeners.isEmpty()) {
			return;
		}

		listeners.clear();
	}

	/**
	 * Drops entries that are not public. A later entry with the same key replaces an earlier one.
	 */
	final SimpleArrayMap<String, ChatMetadata> toMetadataMap(MessagingEndpoint.MetadataResponse.MetadataEntry[] metaList) {
		SimpleArrayMap<String, ChatMetadata> metadataMap = new SimpleArrayMap<>();
		for (MessagingEndpoint.MetadataResponse.MetadataEntry meta: metaList) {
			if (meta.isPublicMeta()) {
				metadataMap.put(meta.key, new ChatMetadata(meta));
			}
		}

		return metadataMap;
	}

	/**
	 * Each handler below ignores an event whose first argument is missing or of the wrong type.
	 */
	private void registerSocketEvents(final SocketWrapper socketWrapper) {

		if (socketWrapper == null) {
			return;
		}

		// Summary: subscribed
		// Sender: Server
		// Receive: subscribed
		// Arguments: null
		socketWrapper.addListener("subscribed", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				timeoutTimer.cancel();

				// currentUser was set by AddUserCallback before the socket was created. The count
				// gains one for this user on the first subscribe, because user_add skips the
				// user's own label.
				currentUser.setStatus("ACTIVE");
				if (!wasConnected) {
					userCount++;
				}
				onConnectionStep(2);
			}
		});

		// Summary: There is message data pushed from server.
		// Sender: Server
		// Receive: message
		// Arguments:
		// 		args[0] is a pushed message JSON object.
		//
		socketWrapper.addListener("message", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				// Socket messages are posted with no delay, whereas dispatchMessage waits 100 ms.
				notifyMessageAdded(listeners, Message.parse(msgJson, stickerMap), 0);
			}
		});

		// Summary: There are raw data pushed from server.
		// Sender: Server
		// Receive: raw_data
		// Arguments:
		// 		args[0] is a pushed message JSON object.
		//
		socketWrapper.addListener("raw_data", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				// Raw data is parsed without the sticker map.
				notifyRawDataAdded(listeners, Message.parse(msgJson, null));
			}
		});

		// Summary: There are aggregated data pushed from server.
		// Sender: Server
		// Receive: agg_data
		// Arguments:
		// 		args[0] is a pushed message JSON object.
		//
		socketWrapper.addListener("agg_data", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				handleAggregatedData(iKalaJSONUtil.getJSONArray(msgJson, "aggregated"));
			}
		});

		// Summary: A message is removed.
		// Sender: Server
		// Receive: message_remove
		// Arguments:
		// 		args[0] is the removed message id string.
		//
		socketWrapper.addListener("message_remove", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof String)) {
					return;
				}

				String messageId = (String) arg;
				notifyMessageRemoved(listeners, messageId);
			}
		});

		// Summary: Flush all pushed message of chatroom.
		// Sender: Server
		// Receive: message_flush
		// Arguments: null
		socketWrapper.addListener("message_flush", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				notifyMessageFlushed(listeners);
			}
		});

		// Summary: New users are added to chatroom.
		// Sender: Server
		// Receive: user_add
		// Arguments:
		// 		args[0] is a pushed user JSON array.
		//
		socketWrapper.addListener("user_add", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONArray)) {
					return;
				}

				JSONArray usersArray = (JSONArray) arg;
				final int userCount = usersArray.length();
				List<User> usersArrayList = new ArrayList<>();

				for (int index = 0; index < userCount; index++) {
					JSONObject userJsonData = iKalaJSONUtil.getJSONObjectFromJSONArray(usersArray, index);
					if (userJsonData != null) {
						User user = User.parse(userJsonData);

						// This user's own label is skipped, because the subscribed handler adds
						// this user to the count. Example: a count of 10 and an array with this
						// user and two others gives 12, and two users are reported.
						if (userLabel != null && (userLabel.intValue() == user.getLabel().intValue())) {
							continue;
						}

						usersArrayList.add(user);
						ChatroomSession.this.userCount += 1;
					}
				}

				//  add user to cache
				if (usersArrayList.size() != 0) {
					User[] users =  usersArrayList.toArray(new User[0]);
					notifyUserJoined(listeners, users);
					notifyUserCount(listeners, ChatroomSession.this.userCount);

					userCache.addUsers(users);
				}
			}
		});

		// Summary: An user status is updated.
		// Sender: Server
		// Receive: user_update
		// Arguments:
		// 		args[0] is a pushed user JSON array.
		//
		socketWrapper.addListener("user_update", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				if (!(args[0] instanceof JSONArray)) {
					return;
				}

				JSONArray usersArray = (JSONArray) args[0];
				final int userCount = usersArray.length();
				List<User> usersArrayList = new ArrayList<>();

				for (int index = 0; index < userCount; index++) {
					JSONObject userJsonData = (JSONObject) iKalaJSONUtil.getObjectFromJSONArray(usersArray, index);
					User user = User.parse(userJsonData);
					usersArrayList.add(user);

					// An update for this user's label replaces currentUser, so role checks use the
					// newest role.
					if (userLabel != null && (userLabel.intValue() == user.getLabel().intValue())) {
						ChatroomSession.this.currentUser = user;
					}
				}

				// update users data to cache
				if (usersArrayList.size() != 0) {
					User[] users = usersArrayList.toArray(usersArrayList.toArray(new User[0]));
					notifyUserUpdated(listeners, users);
					userCache.updateUsers(users);
				}
			}
		});

		// Summary: An user is removed.
		// Sender: Server
		// Receive: user_remove
		// Arguments:
		// 		args[0] is a pushed user JSON array.
		//
		socketWrapper.addListener("user_remove", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				if (!(args[0] instanceof JSONArray)) {
					return;
				}

				JSONArray usersArray = (JSONArray) args[0];
				final int userCount = usersArray.length();
				List<Integer> usersArrayList = new ArrayList<>();

				for (int index = 0; index < userCount; index++) {
					JSONObject userJsonData = (JSONObject) iKalaJSONUtil.getObjectFromJSONArray(usersArray, index);
					// An entry without a label reads as -1 and is skipped entirely.
					final int label = iKalaJSONUtil.getJSONInt(userJsonData, "label", -1);

					if (-1 != label) {
						String status = iKalaJSONUtil.getJSONString(userJsonData, "status");

						// This user's own removal is neither reported to listeners nor removed
						// from the cache, but it still lowers the count.
						if (null != userLabel && label == userLabel) {
							if (status.equals("DELETED")) {
								isActive();
							}
						} else {
							User.UserBuilder userBuilder = new User.UserBuilder();
							userBuilder.setLabel(label);
							userBuilder.setStatus(status);
							usersArrayList.add(label);
						}

						ChatroomSession.this.userCount -= 1;
						// The count never drops below 1: a removal at a count of 1 leaves 1.
						ChatroomSession.this.userCount = ChatroomSession.this.userCount >= 1 ? ChatroomSession.this.userCount : 1;
					}
				}

				if (usersArrayList.size() != 0) {
					Integer[] userLabels = usersArrayList.toArray(new Integer[0]);
					notifyUserLeft(listeners, userLabels);
					notifyUserCount(listeners, ChatroomSession.this.userCount);

					// remove user from cache.
					userCache.removeUsersByLabel(userLabels);
				}
			}
		});

		// Summary: The user count is pushed from server.
		// Sender: Server
		// Receive: user_count
		// Arguments:
		// 		args[0] is a JSON object with guestCount and memberCount.
		//
		socketWrapper.addListener("user_count", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject userCountJsonObject = (JSONObject) arg;
				// The server total replaces the locally adjusted count.
				ChatroomSession.this.userCount =
					iKalaJSONUtil.getJSONInt(userCountJsonObject, "guestCount") + iKalaJSONUtil.getJSONInt(userCountJsonObject, "memberCount");

				notifyUserCount(listeners, ChatroomSession.this.userCount);
				userCache.setCount(userCount);
			}
		});

		// Summary: There is somwthing wrong in server.
		// Sender: Server
		// Error: error
		// Arguments:
		// 		args[0] is error info.
		//
		socketWrapper.addListener("error", new Emitter.Listener() {
			@Override
			public void call(Object... args) {

			}
		});

		// Summary: Chatroom writing mode has changed.
		// Sender: Server
		// Error: chat_write_mode
		// Arguments:
		// 		args[0] is a JSON object.
		//
		socketWrapper.addListener("chat_write_mode", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				// A missing field falls back to ALL.
				String chatMode = iKalaJSONUtil.getJSONString(msgJson, "chatWriteMode", "ALL");
				ChatroomSession.this.chatMode = ChatMode.fromValue(chatMode);

				notifyChatWriteModeChanged(listeners, getChatMode());
			}
		});

		// Summary: Chatroom writing message rate has changed.
		// Sender: Server
		// Error: message_input_interval
		// Arguments:
		// 		args[0] is a JSON object.
		//
		socketWrapper.addListener("message_input_interval", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				String chatId = iKalaJSONUtil.getJSONString(msgJson, "chatId");

				if (!chatId.equals(ChatroomSession.this.chatId)) {
					// Input interval of other chatroom
					return;
				}

				ChatroomSession.this.inputInterval = iKalaJSONUtil.getJSONInt(msgJson, "inputInterval");
				notifyInputIntervalChanged(listeners, getInputInterval());
			}
		});

		// Summary: There is a pinned message in chatroom.
		// Sender: Server
		// Error: pinned_message
		// Arguments:
		// 		args[0] is a JSON object.
		//
		socketWrapper.addListener("pinned_message", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONObject)) {
					return;
				}

				JSONObject msgJson = (JSONObject) arg;
				JSONObject pinnedMsgJson = iKalaJSONUtil.getJSONObject(msgJson, "pinnedMsg");
				// An absent or empty pinnedMsg object clears the pinned message, and listeners
				// then receive null.
				if (pinnedMsgJson == null || pinnedMsgJson.length() == 0) {
					// No pinned message
					ChatroomSession.this.pinnedMessage = null;
				} else {
					ChatroomSession.this.pinnedMessage = Message.parse(pinnedMsgJson, null);
				}

				notifyPinnedMessageUpdated(listeners, ChatroomSession.this.pinnedMessage);
			}
		});

		// Summary: There is meta data set by manager in chatroom.
		// Sender: Server
		// Error: meta
		// Arguments:
		// 		args[0] is a JSON array. Only the public metadata is notified.
		//
		socketWrapper.addListener("meta", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args == null || args.length <= 0) {
					return;
				}

				Object arg = args.length > 0 ? args[0] : null;
				if (!(arg instanceof JSONArray)) {
					return;
				}

				JSONArray metaArray = (JSONArray) arg;

				// Moshi decodes the array text into metadata entries. A decode failure ends the
				// handler without notifying anyone.
				Moshi moshi = new Moshi.Builder().build();
				JsonAdapter<MessagingEndpoint.MetadataResponse.MetadataEntry[]> adapter =
					moshi.adapter(MessagingEndpoint.MetadataResponse.MetadataEntry[].class);
				try {
					SimpleArrayMap<String, ChatMetadata> metadataMap = toMetadataMap(adapter.fromJson(metaArray.toString()));

					if (metadataMap.size() != 0 ) {
						notifyMetadataUpdated(listeners, metadataMap);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * agg_data values are increments: a stored 5 plus a pushed n of 2 gives 7, and listeners
	 * receive 2. Entries with no key, an empty key or an n of 0 are skipped. While no listener is
	 * registered, nothing is added to the totals.
	 */
	private void handleAggregatedData(JSONArray aggJsonArray) {
		if (aggJsonArray == null || listeners.isEmpty()) {
			return;
		}

		final SimpleArrayMap<String, Integer> datas = new SimpleArrayMap<>(aggJsonArray.length());
		final int dataCount = aggJsonArray.length();

		for (int index = 0; index < dataCount; index++) {
			JSONObject data = iKalaJSONUtil.getJSONObjectFromJSONArray(aggJsonArray, index);
			if (data == null || !data.has("key")) {
				continue;
			}

			String key = iKalaJSONUtil.getJSONString(data, "key", "", false);
			int count = iKalaJSONUtil.getJSONInt(data, "n", 0);

			if (TextUtils.isEmpty(key) || count == 0) {
				continue;
			}

			datas.put(key, count);
			Integer oldCount = aggregatedCounts.get(key);
			aggregatedCounts.put(key, oldCount == null ? count : oldCount + count);
		}

		if (datas.size() == 0) {
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener: listeners) {
					listener.onAggregatedDataAdded(datas);
				}
			}
		});
	}

	/**
	 * Four roles count as manager here. updateUser accepts only three of them, leaving out
	 * MODERATOR.
	 */
	private boolean hasManagerRole() {
		boolean isGlobalManager = currentUser.getRole() == Role.GLOBAL_MANAGER;
		boolean isLocalManger = currentUser.getRole() == Role.LOCAL_MANAGER;
		boolean isMaster = currentUser.getRole() == Role.MASTER;
		boolean isModerator = currentUser.getRole() == Role.MODERATOR;

		if (isGlobalManager || isLocalManger || isMaster || isModerator) {
			return true;
		}

		return false;
	}

	/**
	 * Posted 100 ms after the call, whereas socket messages are posted with no delay.
	 */
	void dispatchMessage(Message message) {
		notifyMessageAdded(listeners, message, 100);
	}

	/**
	 * The checks run in order, and each returns a failed Task at once: state, then message id,
	 * then role. Success is set only by a 2xx reply; failures go through RetryCallback.
	 */
	Task<Void> removeMessage(Message message)
	{
		String messageId = message.getId();
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (messageId == null) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Check message ID.")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.removeMessageFromChat(
			apiToken,
			userToken,
			chatId,
			messageId);

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	void addEventListeners(EventListener... listeners)
	{
		if (listeners == null) {
			return;
		}

		for (EventListener listener : listeners) {
			addEventListener(listener);
		}
	}

	/**
	 * Works only while CONNECTED. It rebuilds both endpoints for later requests, while the socket
	 * and joined user stay as they are.
	 */
	boolean switchIdentity(Identity identity) {
		if (!state.equals(ChatroomState.CONNECTED)) {
			return false;
		}

		this.identity = identity;
		createEndpoints(config, identity);
		return true;
	}

	/**
	 * Rejects duplicates: adding the same listener a second time returns false.
	 */
	boolean addEventListener(EventListener listener)
	{
		if (listener == null) {
			return false;
		}

		return !listeners.contains(listener)
			&& listeners.add(listener);
	}

	boolean removeEventListener(EventListener listener)
	{
		return listener != null
			&& !listeners.isEmpty()
			&& listeners.remove(listener);
	}

	List<Sticker> getStickers() {
		return stickers;
	}

	ChatroomState getState()
	{
		return state;
	}

	/**
	 * Returns a failed Task when the session is not CONNECTED or the role is not GLOBAL_MANAGER,
	 * LOCAL_MANAGER or MASTER. Otherwise the request goes through sendUserUpdate.
	 */
	Task<Void> updateUser(final MessagingEndpoint.UpdateRoleRequest req)
	{
		Exception e = null;
		if (state != ChatroomState.CONNECTED) {
			e = new MessagingException$RequestRejectedException(
				new IllegalStateException("State must be CONNECTED."));
		} else {
			boolean isGlobalManager = currentUser.getRole() == Role.GLOBAL_MANAGER;
			boolean isLocalManger = currentUser.getRole() == Role.LOCAL_MANAGER;
			boolean isMaster = currentUser.getRole() == Role.MASTER;

			if (!(isGlobalManager || isLocalManger || isMaster)) {
				e = new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, or MASTER.");
			} else {
				return sendUserUpdate(req);
			}
		}

		return Tasks.forException(e);
	}

	User getCurrentUser()
	{
		return currentUser;
	}

	/**
	 * The callback extends CallManager.Callback directly, so a failed removal never reaches
	 * handleError. When rejoining, both success and failure restart the join, except for a failure
	 * that maps to InterruptedIOException.
	 */
	private void removeGuestUser(final boolean resetConnection) {
		Call<ResponseBody> call = endpoint.removeUsersFromChat(
			apiToken,
			userToken,
			chatId,
			Collections.singletonList(userLabel));

		call.enqueue(new CallManager.Callback<ResponseBody>(callManager, call, null) {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				super.onFailure(call, t);
				Exception e = MessagingUtils.toNetworkException(call, t);
				if (resetConnection && !(e instanceof InterruptedIOException)) {
					startConnecting();
				}
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (resetConnection) {
					startConnecting();
				}
			}
		});
	}

	/**
	 * Length rules apply only to text messages with a CharSequence body: an empty one is rejected,
	 * and 300 characters pass where 301 do not. Other types are sent without checks.
	 */
	Task<Void> sendMessage(String type, Object body)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (type.equals("text") && body instanceof CharSequence) {
			CharSequence text = (CharSequence) body;

			if (TextUtils.isEmpty(text)) {
				return Tasks.forException(
					new MessagingException$RequestRejectedException(
						new IllegalArgumentException("Message is empty, say something please.")));
			}

			if (text.length() > 300) {
				return Tasks.forException(
					new MessagingException$RequestRejectedException(
						new IllegalArgumentException("Message should be within 300 characters.")));
			}
		}

		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.addUserMessageToChat(
			apiToken,
			new MessagingEndpoint.AddMessageRequest(chatId, userToken, type, body));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	Task<Void> setMetadata(String key, @Nullable Object value, boolean isPublic)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		// Metadata keys reuse the chatroom name pattern of 1 to 30 characters.
		if (TextUtils.isEmpty(key) || !chatroomNamePattern.matcher(key).matches()) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("ChatMetadata key is illegal")));
		}

		// A null value skips the size check. Measured by MessagingUtils.jsonLength, the limit is
		// 1024 for public metadata and 4096 for private.
		if (value != null) {
			if ((isPublic && MessagingUtils.jsonLength(value) > 1024)
				|| (!isPublic && MessagingUtils.jsonLength(value) > 4096)) {
				return Tasks.forException(
					new MessagingException$RequestRejectedException(
						new IllegalArgumentException("ChatMetadata value reaches the upper bound of size")));
			}
		}

		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		// Sent through metadataEndpoint, unlike the other requests.
		Call<ResponseBody> call = metadataEndpoint.setMetadata(
			apiToken,
			new MessagingEndpoint.SetMetadataRequest(this.chatId, this.userToken, key, value, isPublic));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	Task<SimpleArrayMap<String, ChatMetadata>> getMetadata(@Nullable String[] keys)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		final TaskCompletionSource<SimpleArrayMap<String, ChatMetadata>> resultSource = new TaskCompletionSource<>();

		// A null keys array sends null as the key list.
		Call<MessagingEndpoint.MetadataResponse> call = endpoint.getMetadata(
			apiToken,
			this.userToken,
			this.chatId,
			keys != null ? Arrays.asList(keys) : null);

		// The same source is passed twice: RetryCallback fails it, and MetadataCallback resolves
		// it.
		call.enqueue(new MetadataCallback(this, callManager, call, resultSource, resultSource));

		return resultSource.getTask();
	}

	Task<Void> pinMessage(@NonNull Message message)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (message == null || TextUtils.isEmpty(message.getId())) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("Invalid Message")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.pinMessage(
			apiToken,
			new MessagingEndpoint.PinMessageRequest(chatId, userToken, message.getId()));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	Task<Void> unpinMessage()
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.unpinMessage(
			apiToken,
			this.chatId,
			this.userToken);

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	Task<Message[]> getMessageHistory(MessageRequest request, final String order)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		// Requests with the aggregate order are served by getAggregatedDataHistory instead.
		if (TextUtils.equals(order, "aggregate")) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Please use getAggregatedDataHistory")));
		}

		int pageLimit = request.getPerPage();
		int page = request.getPage();
		if (!isValidPage(page, pageLimit, 100)) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Check page format is valid or not.")));
		}

		final TaskCompletionSource<Message[]> resultSource = new TaskCompletionSource<>();

		// The offset is zero-based and derived from the 1-based page: page 3 with 20 per page
		// starts at 40.
		Call<MessagingEndpoint.MessagesResponse> call = endpoint.getMessagesByChat(
			apiToken, userToken, chatId,
			(page - 1) * pageLimit,
			pageLimit,
			request.getOldestDate(),
			request.getLatestDate(),
			request.getOrder(),
			order);

		call.enqueue(new MessageHistoryCallback(this, callManager, call, resultSource, resultSource));

		return resultSource.getTask();
	}

	Task<AggregatedData[]> getAggregatedDataHistory(MessageRequest request) {
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		int pageLimit = request.getPerPage();
		int page = request.getPage();
		if (!isValidPage(page, pageLimit, 100)) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Check page format is valid or not.")));
		}

		final TaskCompletionSource<AggregatedData[]> resultSource = new TaskCompletionSource<>();

		Call<MessagingEndpoint.AggregatedDataResponse> call = endpoint.getAggregatedDataByChat(
			apiToken, userToken, chatId,
			(page - 1) * pageLimit,
			pageLimit,
			request.getOldestDate(),
			request.getLatestDate(),
			request.getOrder());

		call.enqueue(new RetryCallback<MessagingEndpoint.AggregatedDataResponse>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<MessagingEndpoint.AggregatedDataResponse> call, Response<MessagingEndpoint.AggregatedDataResponse> response) {
				super.onResponse(call, response);

				MessagingEndpoint.AggregatedDataResponse body = response.body();

				// super.onResponse has already passed an unsuccessful reply to RetryCallback.
				if (!response.isSuccessful()) {
					return;
				}

				if (body == null || body.messages == null) {
					resultSource.trySetException(new MessagingException$InternalException());
					return;
				}

				AggregatedData[] aggregatedDatas = new AggregatedData[body.messages.length];

				for (int i = 0, size = aggregatedDatas.length; i < size; i++) {
					aggregatedDatas[i] = new AggregatedData();
					aggregatedDatas[i].createdDate = MessagingUtils.parseTime(body.messages[i].createdDate);

					// Each entry's n arrives as a Double and is truncated to int.
					for (Map aggregated: body.messages[i].aggregated) {
						aggregatedDatas[i].counts.put((String) aggregated.get("key"), ((Double) aggregated.get("n")).intValue());
					}
				}

				resultSource.setResult(aggregatedDatas);
			}
		});

		return resultSource.getTask();
	}

	@NonNull
	SimpleArrayMap<String, Integer> getAggregatedCounts()
	{
		// Returns the live map, so callers see later updates.
		return this.aggregatedCounts;
	}

	int getUserCount()
	{
		return userCount;
	}

	Task<User[]> getUsers(UserType userType)
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		// The user cache serves the list.
		return userCache.loadUsers(userType);
	}

	Task<Void> blockUsers(List<User> users)
	{
		final List<Integer> labels = new ArrayList<>();
		for (User user: users) {
			labels.add(user.getLabel());
		}

		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		// An empty list is rejected after the state check and before the role check.
		if (labels.size() == 0) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Users are empty")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		final TaskCompletionSource<Void> blockSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.blockUsersInChat(
			apiToken,
			new MessagingEndpoint.UserLabelsRequest(chatId, userToken, labels));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, blockSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					blockSource.setResult(null);
				}
			}
		});

		return blockSource.getTask();
	}

	Task<Void> reviveUsers(List<User> users)
	{
		final List<Integer> labels = new ArrayList<>();
		for (User user: users) {
			labels.add(user.getLabel());
		}

		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		if (labels.size() == 0) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalArgumentException("Users are empty")));
		}

		if (!hasManagerRole()) {
			return Tasks.forException(
				new MessagingException$PermissionException("User role must be a GLOBAL_MANAGER, LOCAL_MANAGER, MASTER, or MODERATOR."));
		}

		final TaskCompletionSource<Void> reviveSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.reviveUsersInChat(
			apiToken,
			new MessagingEndpoint.UserLabelsRequest(chatId, userToken, labels));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, reviveSource) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					reviveSource.setResult(null);
				}
			}
		});

		return reviveSource.getTask();
	}

	Task<Void> updateGuestName(final String name)
	{
		if (this.state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new IllegalStateException("State must be CONNECTED."));
		}

		if (identity != Identity.GUEST && identity != io.privobex.android.sdk.base.identity.Identity.GUEST) {
			return Tasks.forException(
				new IllegalStateException("Identity must be Identity.GUEST."));
		}

		// Errors here are plain IllegalStateException, not wrapped. Both Identity types count as
		// guest. The local name changes only after the server accepts the update.
		return sendUserUpdate(new MessagingEndpoint.UpdateRoleRequest(this.userLabel, name))
			.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					currentUser.setName(name);
				}
			});
	}

	Task<Void> sendUserUpdate(final MessagingEndpoint.UpdateRoleRequest req)
	{
		final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
		Call<ResponseBody> call = endpoint.updateUser(
			apiToken,
			new MessagingEndpoint.UpdateUsersRequest(this.chatId, this.userToken, Collections.singletonList(req)));

		call.enqueue(new RetryCallback<ResponseBody>(callManager, call, resultSource) {
			@Override
			protected void retryOrFail(Call<ResponseBody> call, Exception e) {
				// A not-found reply becomes UserNotFoundException before the retry decision, and
				// isRetriable does not retry that type.
				if (e instanceof MessagingException$NotFoundException) {
					e = new MessagingException$UserNotFoundException(e.getMessage());
				}

				super.retryOrFail(call, e);
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				if (response.isSuccessful()) {
					resultSource.setResult(null);
				}
			}
		});

		return resultSource.getTask();
	}

	int getInputInterval() {
		return inputInterval;
	}

	ChatMode getChatMode() {
		return chatMode;
	}

	Message getPinnedMessage() {
		return pinnedMessage;
	}

	Task<Void> disconnect()
	{
		// Only a CONNECTING or CONNECTED session can disconnect; an IDLE or DISCONNECTING session
		// gets a failed Task.
		if (!this.isActive()) {
			return Tasks.forException(new MessagingException$RequestRejectedException(
				new IllegalStateException()));
		}

		return resetConnection(false);
	}

	Task<Void> connect(@NonNull String chatroomName, @NonNull Identity identity)
	{
		MessagingException$RequestRejectedException e = null;
		if (state != ChatroomState.IDLE) {
			e = new MessagingException$RequestRejectedException(
				new IllegalStateException("State must be IDLE."));
		}

		// The argument check runs after the state check and replaces its error, so a call that is
		// not IDLE and has an empty name reports the argument error.
		if (TextUtils.isEmpty(chatroomName) || identity == null) {
			e = new MessagingException$RequestRejectedException(
				new IllegalArgumentException("Check chatroom name or Identity."));
		}

		if (e != null) {
			return Tasks.forException(e);
		}

		connectSource = new TaskCompletionSource<>();
		state = ChatroomState.CONNECTING;
		this.identity = identity;
		this.chatroomName = chatroomName;
		createEndpoints(config, identity);

		// initialize cache after endpoint is initialized
		userCache = new UserListManager(endpoint);

		// Stopping retries and clearing wasConnected lets the first subscribe of this connect
		// resolve connectSource.
		retryController.stop();
		wasConnected = false;
		startConnecting();

		return connectSource.getTask();
	}

	/**
	 * Fetches the profile again for the caller only; the session fields set while joining stay
	 * unchanged.
	 */
	Task<ChatroomInfo> getChatroomInfo()
	{
		if (state != ChatroomState.CONNECTED) {
			return Tasks.forException(
				new MessagingException$RequestRejectedException(
					new IllegalStateException("State must be CONNECTED.")));
		}

		String accountId = Credential.getAccountId();
		if (TextUtils.isEmpty(accountId)) {
			return Tasks.forException(
				new MessagingException$InternalException("check your sdk account_id"));
		}

		final TaskCompletionSource<ChatroomInfo> resultSource = new TaskCompletionSource<>();
		Call<MessagingEndpoint.ChatProfile> call = endpoint.getChatProfileByChannel(apiToken, chatroomName, accountId);
		call.enqueue(new RetryCallback<MessagingEndpoint.ChatProfile>(callManager, call, resultSource) {
			@Override
			public void onResponse(Call<MessagingEndpoint.ChatProfile> call, Response<MessagingEndpoint.ChatProfile> response) {
				super.onResponse(call, response);

				if (!response.isSuccessful() || response.body() == null) {
					return;
				}

				resultSource.setResult(response.body().toChatroomInfo());
			}
		});

		return resultSource.getTask();
	}

	/**
	 * Every notify method posts to handler, so listeners run on that handler's thread in the order
	 * the events were posted.
	 */
	private void notifyConnected(final List<EventListener> listeners) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onConnected();
				}
			}
		});
	}

	private void notifyChatWriteModeChanged(final List<EventListener> listeners, final ChatMode newChatMode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onChatWriteModeChanged(newChatMode);
				}
			}
		});
	}

	private void notifyDisconnected(final List<EventListener> listeners) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onDisconnected();
				}
			}
		});
	}

	/**
	 * The only notify method that takes a delay.
	 */
	private void notifyMessageAdded(final List<EventListener> listeners, final Message message, long duration) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onMessageAdded(message);
				}
			}
		}, duration);
	}

	private void notifyRawDataAdded(final List<EventListener> listeners, final Message message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onRawDataAdded(message);
				}
			}
		});
	}

	private void notifyMessageRemoved(final List<EventListener> listeners, final String messageId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onMessageRemoved(messageId);
				}
			}
		});
	}

	private void notifyMessageFlushed(final List<EventListener> listeners) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onMessageFlushed();
				}
			}
		});
	}

	private void notifyError(final List<EventListener> listeners, final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onError(e);
				}
			}
		});
	}

	private void notifyInputIntervalChanged(final List<EventListener> listeners, final int inputIntervalInSecond) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onInputIntervalChanged(inputIntervalInSecond);
				}
			}
		});
	}

	private void notifyUserCount(final List<EventListener> listeners, final int count)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.userCount(count);
				}
			}
		});
	}

	private void notifyUserJoined(final List<EventListener> listeners, final User[] users)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onUserJoined(users);
				}
			}
		});
	}

	private void notifyUserLeft(final List<EventListener> listeners, final Integer[] user)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onUserLeft(user);
				}
			}
		});
	}

	private void notifyUserUpdated(final List<EventListener> listeners, final User[] users)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onUserUpdated(users);
				}
			}
		});
	}

	private void notifyPinnedMessageUpdated(final List<EventListener> listeners, final Message pinnedMessage)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onPinnedMessageUpdated(pinnedMessage);
				}
			}
		});
	}

	private void notifyMetadataUpdated(final List<EventListener> listeners, final SimpleArrayMap<String, ChatMetadata> metadataMap)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.onMetadataUpdated(metadataMap);
				}
			}
		});
	}
}
