/*
 * Manages one client's connection to the Juiker IM service: it initializes the SDK, registers the
 * signed-in user with a token, retries failed registrations, and publishes the shared
 * ConnectionCondition status through LiveData. Public entry points such as connect() and
 * checkConnection() go through connectWithRetry(), which creates a CompletableDeferred promise and
 * loops over connectInternally(). connectInternally() marks the status Connecting, records its own
 * job and calls connectJuikerService(), which gets a token through getToken() and calls
 * registerIMbyPassword. Callers await the promise. Network callbacks and the disconnect watcher
 * start connect() again whenever sessions are open but the SDK reports no connection. init() wires
 * the listener dispatcher, and disconnectInternally() cancels the recorded job and clears the
 * token.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.loftech.IMCoreListener
import com.loftech.IMManager
import com.loftech.IMRegisterState
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.pribeno.sdk.BaseHttpManager
import org.pribeno.sdk.init.InitBaseHttpOptions
import org.pribeno.sdk.init.InitIMSdkOptions
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

/**
 * config supplies the brand id, base API URL and IM domain, isProduction is inverted into the
 * SDK's isDevelop flag, and the notification pair is passed to the SDK only in init().
 */
internal class JuikerConnection(
    private val config: JuikerConfig,
    private val isProduction: Boolean,
    private val notification: Notification?,
    private val notificationChannel: NotificationChannel?,
    internal val eventHub: JuikerEventHub
) {
    companion object {
        private const val TAG = "JuikerConnection"
        /**
         * Companion fields are shared by every instance: connect() sets the start time and
         * connectInternally() sets the end time after a successful registration call.
         */
        var timeSpendStart: Long = now()
        var timeSpendEnd: Long = now()

        /**
         * Both SDK singletons get the context before any getInstance() call, then the IM timeout
         * and HTTP options are applied. Last, the SDK's listener list is cleared and the
         * dispatcher added, so SDK callbacks reach this code only through that dispatcher, even
         * when setup runs again.
         */
        fun setupJuikerConfig(
            options: InitBaseHttpOptions, coreListenerDispatcher: IMCoreListener
        ) {
            val context = TDSEnvironment.context
            BaseHttpManager.initContext(context)
            IMManager.initContext(context)
            // Milliseconds, so the connect timeout is 20 s under functional tests and 30 s
            // otherwise.
            val TIMEOUT = if (Constants.isFunctionalTest) 20000 else 30000
            val imOptions = InitIMSdkOptions()
            imOptions.connect_timeout_ms = TIMEOUT
            IMManager.getInstance().initIM(imOptions)
            BaseHttpManager.getInstance().initBaseHttp(options)
            IMManager.getInstance().imCoreListener.clear()
            IMManager.getInstance().addListener(coreListenerDispatcher)
        }
    }

    /**
     * Uncaught exceptions from coroutines launched in coroutineScope are logged here rather than
     * crashing the process.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        TDSLog.e(TAG, throwable.getStackTraceString())
    }
    /**
     * MainScope carries a SupervisorJob, so one failed launch (for example a throwing init()) does
     * not cancel the other jobs in the scope.
     */
    internal val coroutineScope =
        MainScope() + exceptionHandler
    /**
     * Mirrors ConnectionCondition.connectionStatus and is written only by
     * notifyConnectionStatusWatcher().
     */
    internal val connectionStatusWatcher = MutableLiveData<JuikerConnectionStatus>()

    /**
     * Holds the job of the latest connectInternally() block, so disconnectInternally() can cancel
     * a registration that is still running. After completion it still points at the finished job,
     * and cancelling that does nothing.
     */
    internal var connectionJob: Job? = null

    // Completed by connectWithRetry() when the connection succeeds or retrying gives up.
    private var connectionPromise: CompletableDeferred<Boolean>? = null

    // Dispatch IMCoreListener's stream.
    internal val coreListenerDispatcher = JuikerCoreListenerDispatcher()

    // True when setupJuikerConfig() has been called.
    private var isInitialized = false

    /**
     * Created on first use, which happens on the first logged error.
     */
    private val telemetryTracker: TelemetryTracker by lazy { TelemetryTracker() }

    init {
        // Pushes the current status once at construction, so observers get a value before any
        // connect attempt.
        coroutineScope.launch(TDSDispatchers.main) {
            notifyConnectionStatusWatcher()
        }

        // Register network callback.
        val connectivityManager = ContextRegistry.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Built with no extra criteria, so the callback follows the networks that the builder's
        // default request matches.
        val networkRequest =
            NetworkRequest.Builder()
                .build()
        // Callbacks arrive off the main thread; they only call connect(), which moves the work
        // onto the coroutine scope.
        connectivityManager.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                // The NetworkCallback will notify its listener when the native Network
                // becomes available and it is possible to send and receive packets.
                override fun onAvailable(network: Network) {
                    // Reconnects only if the SDK is not connected and at least one session is
                    // open.
                    if (shouldAutoReconnect()) {
                        TDSLog.i(TAG, "NetworkCallback.onAvailable(): trigger connect()")
                        connect()
                    }
                }

                // The NetworkCallback will notify its listener when the native Network
                // disconnects. Notifications are asynchronous and it is possible to only
                // get one notification for each Network. Likewise if the network flaps
                // there may be multiple notifications. Spurious notifications
                // are unlikely but possible.
                override fun onLost(network: Network) {
                    // Like onAvailable, this runs only after the shouldAutoReconnect() check.
                    // connect() and connectWithRetry() still skip when the connection is occupied
                    // or already connecting.
                    if (shouldAutoReconnect()) {
                        TDSLog.i(TAG, "NetworkCallback.onLost(): trigger connect()")
                        // If the SDK still reports connected when the loss arrives,
                        // shouldAutoReconnect() returns false and nothing is started.
                        connect()
                    }
                }
            }
        )
    }

    // Reconnects when the Juiker connection drops while sessions are open.
    private val disconnectWatcher = object : IMCoreListener {
        // Runs for every register result, not just failures. After a successful registration
        // isConnected() is true, so shouldAutoReconnect() stops a loop.
        override fun onRegisterResult(state: IMRegisterState, message: String) {
            if (shouldAutoReconnect()) {
                connect()
            }
        }
    }

    /**
     * Adds the full stack trace to the message after the caller name, so telemetry records which
     * partner method failed.
     */
    private fun logTelemetryEvent(caller: String, e: Throwable) {
        val telemetryParams = PWTelemetryParams()
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        telemetryParams.message = "$caller $sw"
        telemetryParams.severity = "error"
        telemetryParams.type = "juiker"
        telemetryTracker.logEvent(
            args = telemetryParams.telemetryParams
        )
    }

    /**
     * Example: sessionCount=0 gives false even while disconnected, and sessionCount=2 gives true
     * only while isConnected() is false.
     */
    internal fun shouldAutoReconnect(): Boolean {
        val sessionCount = TDSCoreServiceManager.sessionCount
        val isJuikerConnected = this.isConnected()
        TDSLog.i(TAG, "shouldReconnect(): sessionCount=$sessionCount, isJuikerConnected=$isJuikerConnected")
        return !isJuikerConnected && sessionCount > 0
    }

    /**
     * Suspends until the dispatcher reports a register state inside stateFilters; other states are
     * ignored. The listener fires at most once because it removes itself on the first match or on
     * cancellation.
     */
    internal suspend fun awaitJuikerConnectionCallback(
        stateFilters: Set<IMRegisterState>
    ): Pair<IMRegisterState, String> {
        // Register listener to wait for connection.
        return suspendCancellableCoroutine { continuation ->
            val listener = object : IMCoreListener {
                override fun onRegisterResult(state: IMRegisterState, message: String) {
                    if (state !in stateFilters) {
                        return
                    }
                    // The listener is removed before resuming, and the isActive check stops a
                    // resume of a continuation that has already been cancelled.
                    coreListenerDispatcher.removeListener(this)
                    if (continuation.isActive) {
                        continuation.resume(state to message)
                    }
                }
            }
            coreListenerDispatcher.addListener(listener)
            // Remove the listener when the caller is cancelled.
            continuation.invokeOnCancellation {
                coreListenerDispatcher.removeListener(listener)
            }
        }
    }

    /**
     * Makes sure a connection exists before a request. Disconnected starts a retry run and then
     * awaits its promise, Connecting awaits the promise already running, and any other status
     * returns at once. Failures go to eventHub and are not rethrown, so the caller always returns
     * normally.
     */
    suspend fun checkConnection(caller: String) {
        withContext(TDSDispatchers.main) {
            when (ConnectionCondition.connectionStatus) {
                JuikerConnectionStatus.Disconnected -> {
                    // Suspends through every attempt, so the promise is already completed when
                    // awaited below; if the run was skipped because one is already in progress,
                    // the field still holds that run's promise.
                    connectWithRetry(caller)
                    try {
                        // A promise completed exceptionally makes await() rethrow the last
                        // attempt's error, which then goes to the catch below.
                        connectionPromise?.await()
                        return@withContext
                    } catch (e: Throwable) {
                        if (e !is CancellationException) {
                            TDSLog.e(TAG, "[Disconnected] connectionPromise's error happened while call checkConnection(): ${e.getStackTraceString()}")
                        }
                        eventHub.notifyConnectionError(e)
                    }
                }
                JuikerConnectionStatus.Connecting -> {
                    try {
                        connectionPromise?.await()
                        return@withContext
                    } catch (e: Throwable) {
                        if (e !is CancellationException) {
                            TDSLog.e(TAG, "[Connecting] connectionPromise's error happened while call checkConnection(): ${e.getStackTraceString()}")
                        }
                        eventHub.notifyConnectionError(e)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Return the Job that can wait for connection.
     */
    fun connect(): Job {
        // Returns immediately with the launched Job; joining it waits until the retry run and its
        // promise have finished.
        return coroutineScope.launch(TDSDispatchers.main) {
            if (ConnectionCondition.isOccupied) {
                TDSLog.i(TAG, "connect(): Skip! Already occupied by other property.")
                return@launch
            }
            timeSpendStart = now()
            TDSLog.i(TAG, "connect()")
            connectWithRetry(caller = "connect()")
            try {
                connectionPromise?.await()
                return@launch
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    TDSLog.e(TAG, "connectionPromise's error happened while call connect(): ${e.getStackTraceString()}")
                }
                eventHub.notifyConnectionError(e)
            }
        }
    }

    /**
     * Status goes Connecting, then Disconnected on a throw, or on success Connected or
     * Disconnected depending on what the SDK reports. Each change is published to the watcher.
     */
    internal suspend fun connectInternally(caller: String) {
        withContext(TDSDispatchers.main) {
            TDSLog.i(TAG, "connectInternally() (called by $caller)")
            // Cancelled by disconnectInternally().
            connectionJob = coroutineContext[Job]
            // This status makes a concurrent connectWithRetry() skip and makes checkConnection()
            // take its awaiting branch.
            ConnectionCondition.connectionStatus = JuikerConnectionStatus.Connecting
            notifyConnectionStatusWatcher()
            try {
                connectJuikerService()
                timeSpendEnd = now()
            } catch (e: Throwable) {
                // The status is reset before rethrowing so it does not stay Connecting between
                // retries; the retry loop relies on that, because it skips any run that finds
                // Connecting.
                ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
                notifyConnectionStatusWatcher()
                throw e
            }
            ConnectionCondition.connectionStatus =
                if (isConnected()) JuikerConnectionStatus.Connected else JuikerConnectionStatus.Disconnected
            notifyConnectionStatusWatcher()
        }
    }

    internal suspend fun connectJuikerService() {
        withContext(TDSDispatchers.main) {
            // Without a user profile nothing is registered and no error is raised; the caller then
            // sets the status from isConnected().
            if (!UserProfileRegistry.hasUserProfile()) {
                return@withContext
            }
            try {
                val token = getToken()
                val userId = with(JuikerUtils) { token.imUserId.convertIdForJuikerRequest() }
                TDSLog.i(TAG, "Registering user: $userId")
                IMManager.getInstance().registerIMbyPassword(
                    userId,
                    token.token,
                    config.imDomain
                )
            } catch (e: Throwable) {
                // Cancellation passes through unchanged so the coroutine stops and the retry loop
                // can tell it apart from a failure.
                if (e is CancellationException) throw e
                TDSLog.e(TAG, "connectJuikerService().error: ${e.getStackTraceString()}")
                // Any other failure, whether from fetching the token or from registering, is
                // logged and sent to telemetry under the SDK method name, then replaced by a
                // request exception. A non-numeric error code becomes 0.
                val partnerMethod = TDSRequestException.getPartnerClassMethodName(
                    IMManager.getInstance().javaClass,
                    "registerIMbyPassword"
                )
                logTelemetryEvent(partnerMethod, e)
                val errorCode =
                    TDSErrorCode.JUIKER_RUNTIME_EXCEPTION.code.toIntOrNull() ?: 0
                throw JuikerUtils.createRequestException(
                    errorCode,
                    "Can't register user",
                    partnerMethod
                )
            }
        }
    }

    /**
     * Connects and retries up to [maxRetryTimes] times, then completes [connectionPromise].
     */
    internal suspend fun connectWithRetry(caller: String, maxRetryTimes: Int = 2) {
        // Trace with maxRetryTimes=2: attempt 1 fails, retry=1 and it waits interval(1); attempt 2
        // fails, retry=2 and it waits interval(2); attempt 3 fails, retry=3 and the promise fails
        // without a further wait. So there are at most three attempts. An abort still waits once
        // while the scope is active and retry≤max, then fails the promise.
        withContext(TDSDispatchers.main) {
            TDSLog.i(TAG, "connectWithRetry(): state=${ConnectionCondition.connectionStatus}. (called by $caller)")
            // Skipping here leaves connectionPromise pointing at the run in progress, so callers
            // await that run instead of starting a second one.
            if (ConnectionCondition.connectionStatus == JuikerConnectionStatus.Connecting) {
                TDSLog.i(TAG, "connectWithRetry(): Skip! Already connecting. (called by $caller)")
                return@withContext
            }
            // Each run gets a new promise; callers read the field when they await, so they pick up
            // the newest run.
            val promise = CompletableDeferred<Boolean>()
            connectionPromise = promise
            var abort = false
            var retry = 0
            while (true) {
                if (retry > 0) { TDSLog.i(TAG, "connectWithRetry(): Retry: $retry times. (called by $caller)") }
                try {
                    connectInternally(caller)
                    promise.complete(true)
                    return@withContext
                } catch (e: Throwable) {
                    if (e is CancellationException) {
                        TDSLog.i(TAG, "connectWithRetry(): abort retry by cancellation")
                        abort = true
                    }
                    if (e is TDSCookieInvalidRequestException) {
                        TDSLog.i(TAG, "connectWithRetry(): abort retry by cookie invalid")
                        abort = true
                    }
                    if (e is TDSPartnerIllegalStateException) {
                        TDSLog.i(TAG, "connectWithRetry(): abort retry by juiker exception")
                        abort = true
                    }
                    // When this scope is cancelled the counter and backoff are skipped; the
                    // promise then fails only if abort was set or retries are used up.
                    if (isActive) {
                        retry++
                        if (retry <= maxRetryTimes) {
                            delay(Constants.getRetryConnectionInterval(retry))
                        }
                    }
                    if (abort || retry > maxRetryTimes) {
                        promise.completeExceptionally(e)
                        return@withContext
                    }
                }
            }
        }
    }

    /**
     * Return the Job that can wait for destruction.
     */
    fun destroy(): Job {
        // Same teardown as disconnect(), through destroyInternally().
        return coroutineScope.launch(TDSDispatchers.main) {
            TDSLog.i(TAG, "destroy()")
            destroyInternally()
        }
    }

    internal suspend fun destroyInternally() {
        withContext(TDSDispatchers.main) {
            TDSLog.i(TAG, "destroyInternally()")
            disconnectInternally("destroyInternally()")
        }
    }

    fun disconnect(): Job {
        return coroutineScope.launch(TDSDispatchers.main) {
            TDSLog.i(TAG, "disconnect()")
            disconnectInternally(caller = "disconnect()")
        }
    }

    /**
     * Does nothing when already Disconnected. Otherwise it cancels any running registration,
     * unregisters from the SDK, publishes Disconnected and drops the token, so the next connect
     * fetches a new one.
     */
    internal suspend fun disconnectInternally(caller: String) {
        withContext(TDSDispatchers.main) {
            TDSLog.i(TAG, "disconnectInternally() (called by $caller)")
            if (ConnectionCondition.connectionStatus == JuikerConnectionStatus.Disconnected) {
                TDSLog.i(TAG, "disconnectInternally(): Skip! Already disconnected. (called by $caller)")
                return@withContext
            }
            // Cancelling the registration makes the running connectWithRetry() abort and fail its
            // promise with a CancellationException.
            connectionJob?.cancel()

            // Disconnect Juiker
            IMManager.getInstance().unRegisterIMServer()

            // Update state
            TDSLog.d(TAG, "Set state=Disconnected. (called by $caller)")
            ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
            notifyConnectionStatusWatcher()

            // Clear token.
            UserProfileRegistry.updateToken(null)
        }
    }

    /**
     * A cached token is returned without a network call. A null or invalid fetched token fails the
     * check with "Token is invalid". Any failure other than cancellation clears the wssid, is
     * logged and is rethrown.
     */
    internal suspend fun getToken(): Token {
        return withContext(TDSDispatchers.main) {
            UserProfileRegistry.currentToken?.let {
                return@withContext it
            }
            try {
                TDSLog.i(TAG, "Get token..")
                val newToken = ApiClient.fetchAndUpdateToken()
                check(newToken != null && newToken.isValid()) { "Token is invalid" }
                TDSLog.i(TAG, "Got new token")
                newToken
            } catch (e: Throwable) {
                if (e is CancellationException) { throw e }
                TDSLog.e(TAG, "getToken().error: ${e.getStackTraceString()}")
                UserProfileRegistry.updateWssid(null)
                telemetryTracker.logEvent(e)
                throw e
            }
        }
    }

    /**
     * Init base http and add listener that can receive the event from JuikerConnection.
     *
     * Only can be called once.
     */
    fun init(receiver: JuikerReceiver): Job {
        // Skips when another property occupies the connection or when already initialized. After
        // SDK setup the dispatcher's listeners are cleared, which also drops any pending
        // awaitJuikerConnectionCallback() listener, and then only the receiver and
        // disconnectWatcher are added.
        return coroutineScope.launch(TDSDispatchers.main) {
            if (ConnectionCondition.isOccupied) {
                TDSLog.i(TAG, "init(): Skip! Already occupied by other property.")
                return@launch
            }
            if (isInitialized) {
                TDSLog.i(TAG, "init(): Skip! Already initialized.")
                return@launch
            }
            TDSLog.i(TAG, "init(): notification=${notification != null}")
            val initBaseHttpOptions = InitBaseHttpOptions()
            initBaseHttpOptions.brandID = config.brandId
            initBaseHttpOptions.apiUrl = config.baseHttpOptsApiUrl
            initBaseHttpOptions.isDevelop = !isProduction
            initBaseHttpOptions.notification = notification
            initBaseHttpOptions.notificationChannel = notificationChannel
            setupJuikerConfig(initBaseHttpOptions, coreListenerDispatcher)

            // Remove all listeners.
            coreListenerDispatcher.removeAllListeners()

            coreListenerDispatcher.addListener(receiver)
            coreListenerDispatcher.addListener(disconnectWatcher)

            // Set only after setup has finished; if setup throws, the scope's handler logs it and
            // init() can be called again.
            isInitialized = true
        }
    }

    /**
     * Reads the SDK singleton, so every instance sees the same answer.
     */
    fun isConnected(): Boolean {
        return IMManager.getInstance().isConnected
    }

    /**
     * This function is other thread friendly.
     */
    internal suspend fun notifyConnectionStatusWatcher() {
        // Main.immediate runs inline when already on the main thread and dispatches otherwise,
        // which LiveData's value setter requires.
        withContext(Dispatchers.Main.immediate) {
            connectionStatusWatcher.value = ConnectionCondition.connectionStatus
        }
    }

    fun observeConnectionStateForever(observer: Observer<JuikerConnectionStatus>) {
        // observeForever ignores lifecycles, so the observer stays registered until it is removed
        // from connectionStatusWatcher.
        connectionStatusWatcher.observeForever(observer)
    }
}
