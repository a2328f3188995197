/*
 * Wraps a push-notification library's FCM injection module for the app. initShadowfax fetches the
 * Firebase push token on a background coroutine, builds the module from it and starts
 * registration. Every module-backed method returns early until that module exists. Registration
 * either registers at once or waits for a token-change callback, and its callback retries on one
 * error code up to a capped count before reporting failure to the init listener. Subscription and
 * association calls pass through to the module, turning errors into logged ShadowfaxException
 * values. The lateinit module, the registered flag and the retry counter are shared by the
 * coroutine and the library callbacks.
 */
package com.yahoo.mobile.client.android.ecauction.shadowfax

import android.content.Context
import android.net.Uri

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.AssociateRequest
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.UserInformationAlreadySetException
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationInjectionModule
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.share.logging.Log

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The init listener is told the outcome of each registration that ends in success, in a
 * non-retryable error or in an exhausted retry count.
 */
class ShadowfaxApiImpl(
        private val applicationContext: Context,
        private val shadowfaxInitListener: ShadowfaxInitListener) : ShadowfaxApi {

    companion object {
        private const val TAG = "ShadowfaxApiImpl"
        private const val TARGET_PKG = "yahoo"
        private const val ACTION_ADD = "add"
        private const val ACTION_DELETE = "delete"
        /**
         * The token listener is registered and removed under this one key, so re-registering
         * replaces rather than stacks listeners under it.
         */
        private const val TOKEN_LISTENER_KEY = "tw_auction_token_push_key"
        /**
         * Worked example: the counter starts at 0; the first error 8 makes it 1 and retries, the
         * second makes it 2 and retries, the third makes it 3, which is not below 3, so failure is
         * reported after three attempts in all.
         */
        private const val MAX_REGISTER_RETRY_COUNT = 3
    }

    /**
     * Catches exceptions that escape coroutines launched in the scope and only logs them, for
     * example a Firebase token failure rethrown by getPushToken; on that path module stays unset
     * and the init listener is not called.
     */
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "Coroutine Exception: $exception")
        }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later initShadowfax
     * calls can still launch; Dispatchers.Default runs module creation and registration off the
     * main thread.
     */
    private val scope = CoroutineScope(
            SupervisorJob() +
                    Dispatchers.Default +
                    coroutineExceptionHandler)

    private val shadowfaxFCM = ShadowfaxFCM.getInstance(applicationContext)
    /**
     * Whether this lateinit property has been assigned is the whole test behind isInitialized(),
     * and every module-backed method checks it first.
     */
    private lateinit var module: ShadowfaxFCMNotificationInjectionModule
    private var isRegistered = false
    /**
     * Counts only error-8 retries across registration attempts.
     */
    private var registerRetryCount = 0

    /**
     * Used when the module has no token yet; the listener fires on a token change and hands off to
     * registerForNotification.
     */
    private fun registerForPushToken() {
        module.registerTokenChangeListener(TOKEN_LISTENER_KEY, object : Shadowfax.TokenChangeListener {
            override fun onTokenChange(token: String?) {
                Log.d(TAG, "push token available! register for notification")
                registerForNotification()
            }
        })
    }

    private fun registerForNotification() {
        // Removing the listener first means a later token change cannot start a second
        // registration through it.
        module.unRegisterTokenChangeListener(TOKEN_LISTENER_KEY)
        module.register(
                RegisterRequest.Builder().enableAppNotification(true).build(),
                shadowRequestCallback
        )
    }

    /**
     * Shared by every registration attempt, including retries started from its own onError, so its
     * counter and flag state carry over between attempts.
     */
    private val shadowRequestCallback = object : IRequestCallback {
        override fun onError(requestErrorCode: Int, errorMsg: String?) {
            Log.w(TAG, "register onError: $errorMsg")
            // only error code 8 leads to another registration attempt
            if (requestErrorCode == 8) {
                // Error 8 is the one retryable case; it falls through to the retry count check
                // below.
                isRegistered = false
            } else {
                val exception = ShadowfaxException("register failed", requestErrorCode, errorMsg)
                exception.log(TAG)
                // Any other code reports failure at once, without touching the retry counter.
                notifyInitialized(module.pushToken, isSuccess = false, exception = exception)
                return
            }

            // Pre-increment: the counter is raised before the comparison, so the third consecutive
            // error 8 is the one that stops retrying.
            if (++registerRetryCount < MAX_REGISTER_RETRY_COUNT) {
                // register() re-checks the token and picks the listener or the direct path again.
                register()
            } else {
                val exception = ShadowfaxException("register failed", requestErrorCode, errorMsg)
                exception.log(TAG)
                notifyInitialized(module.pushToken, isSuccess = false, exception = exception)
            }
        }

        override fun onSuccess() {
            Log.d(TAG, "register success! push token: ${module.pushToken}")
            // Marks success and reports the module's current token to the init listener.
            isRegistered = true
            notifyInitialized(module.pushToken, true, null)
        }
    }

    private fun notifyInitialized(token: String, isSuccess: Boolean, exception: ShadowfaxException?) {
        shadowfaxInitListener.onShadowfaxInitialized(token, isSuccess, exception)
        // The permission status is logged after every reported outcome, whether success or
        // failure.
        logNotificationPermissionStatus()
    }

    override fun injectPushToken(token: String) {
        // Before initialization the token is dropped, not queued.
        if (!isInitialized()) return
        module.injectPushToken(token)
    }

    override fun injectMessage(remoteMessage: RemoteMessage) {
        if (!isInitialized()) return
        module.injectMessage(remoteMessage)
    }

    override fun initShadowfax() {
        // The guard reads module, which is assigned only inside the launched coroutine, so it
        // passes until that coroutine has set it.
        if (isInitialized()) return
        isRegistered = false
        // The backend host comes from the current environment profile and is parsed into a Uri for
        // the module settings.
        val settings = NotificationModuleSettings(
                Uri.parse(AucEnvironment.getProfile().shadowfaxEnv.rivendellHost)
        )
        scope.launch {
            // Suspends until the Firebase task completes; if it fails, the exception goes to the
            // handler and neither the assignment nor register() runs.
            module =  shadowfaxFCM.createNotificationInjectionModule(getPushToken(), settings)
            // Runs after module is assigned, so register() passes its initialization guard here.
            register()
        }
    }

    /**
     * The success listener resumes the coroutine with the token; a failure resumes it with the
     * exception. Until the success listener fires, module stays unset and isInitialized() stays false.
     */
    private suspend fun getPushToken() = suspendCoroutine<String> { cont ->
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { instanceIdResult ->
                    Log.d(TAG, "successfully get push token: ${instanceIdResult.token}")
                    cont.resume(instanceIdResult.token)
                }
                .addOnFailureListener { e ->
                    cont.resumeWithException(e)
                }
    }

    /**
     * With the push token known, registers for notifications at once; otherwise when the token
     * arrives.
     */
    override fun register() {
        if (!isInitialized()) return
        if (module.pushToken.isNullOrEmpty()) registerForPushToken() else registerForNotification()
    }

    override fun isInitialized(): Boolean {
        // A property reference check on the lateinit field; it reads the field without throwing
        // when the field is unset.
        return ::module.isInitialized
    }

    override fun manageSubscriptions(
            accountToken: String?,
            topicsToSubscribe: HashSet<String>?,
            topicsToUnsubscribe: HashSet<String>?,
            requestCallback: IRequestCallback
    ) {
        if (!isInitialized()) return
        // Each topic to subscribe is logged as an analytics event before it is added as a tag, and
        // each topic to unsubscribe likewise; null sets add nothing.
        val request = SubscribeRequest.Builder().apply {
            topicsToSubscribe?.forEach { tag ->
                logSubscribeEvent(tag, null)
                addSubscribeTag(tag, null)
            }
            topicsToUnsubscribe?.forEach { tag ->
                logUnsubscribeEvent(tag, null)
                addUnsubscribeTag(tag)
            }
            // A null or empty account token leaves the request without auth, which is how
            // subscribeTopics and unsubscribeTopics, passing null, send topic-only requests.
            if (accountToken?.isNotEmpty() == true) {
                setAccessTokenForAuth(TARGET_PKG, accountToken)
            }
        }.build()
        // The outcome reaches the caller only through requestCallback; if not initialized, that
        // callback is never invoked.
        module.manageSubscriptions(request, requestCallback)
    }

    override fun addAssociate(accountToken: String) {
        if (!isInitialized()) return
        try {
            // Builds an "add" association authorised by the account token under the fixed target
            // package.
            val request = AssociateRequest.Builder()
                    .setAccessTokenForAuth(TARGET_PKG, accountToken, ACTION_ADD)
                    .build()
            val associateCallback = createAssociateRequestCallback("associate operation($ACTION_ADD)")
            module.associate(request, associateCallback)
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        }
    }

    override fun deleteAssociate(accountToken: String) {
        if (!isInitialized()) return
        try {
            // Same as addAssociate but with the "delete" action.
            val request = AssociateRequest.Builder()
                    .setAccessTokenForAuth(TARGET_PKG, accountToken, ACTION_DELETE)
                    .build()
            val associateCallback = createAssociateRequestCallback("associate operation($ACTION_DELETE)")
            module.associate(request, associateCallback)
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        }

    }

    override fun getAssociations(
            callback: (associations: List<Association>) -> Unit,
            errorCallback: (errorCode: Int, exception: String?) -> Unit
    ) {
        if (!isInitialized()) return
        // Adapts the two Kotlin lambdas to the library callback; before initialization neither
        // lambda is called.
        val getAssociationCallback = object : IRequestCallback.GetAssociationCallback {
            override fun onSuccess(associations: List<Association>) {
                callback(associations)
            }
            override fun onError(errorCode: Int, exception: String?) {
                errorCallback(errorCode, exception)
            }
        }
        module.getAssociations(getAssociationCallback)
    }

    override fun subscribeTopics(
            topicSet: HashSet<String>,
            topicSubscribeListener: TopicSubscribeListener
    ) {
        // With a null account token and no unsubscribe set, this is an unauthenticated
        // subscribe-only request.
        manageSubscriptions(null, topicSet, null,
                createRequestCallback(topicSubscribeListener, true, "subscribe ${topicSet.joinToString()} topics"))
    }

    override fun subscribeTopicsWithAssociation(
            accountToken: String,
            topics: HashSet<String>,
            topicSubscribeListener: TopicSubscribeListener
    ) {
        // Passing the account token makes manageSubscriptions attach auth, tying the topics to
        // that account.
        manageSubscriptions(
                accountToken, topics, null,
                createRequestCallback(
                        topicSubscribeListener,
                        true,
                        "subscribe topics with association: ${topics.joinToString()}"
                )
        )
    }

    override fun unsubscribeTopics(
            topicSet: HashSet<String>,
            topicSubscribeListener: TopicSubscribeListener
    ) {
        manageSubscriptions(null, null, topicSet,
                createRequestCallback(topicSubscribeListener, false, "unsubscribe ${topicSet.joinToString()} topics"))
    }

    override fun unsubscribeTopicsWithAssociation(
            accountToken: String,
            topics: HashSet<String>,
            topicSubscribeListener: TopicSubscribeListener
    ) {
        manageSubscriptions(
                accountToken, null, topics,
                createRequestCallback(
                        topicSubscribeListener,
                        false,
                        "unsubscribe topics with association: ${topics.joinToString()}"
                )
        )
    }

    /**
     * isSubscribe is echoed back to the listener so one listener type serves both directions;
     * errorMsg becomes the exception message on failure.
     */
    private fun createRequestCallback(
            topicSubscribeListener: TopicSubscribeListener,
            isSubscribe: Boolean,
            errorMsg: String): IRequestCallback {
        return object : IRequestCallback {
            override fun onSuccess() {
                topicSubscribeListener.onComplete(isSubscribe, true, null)
            }

            override fun onError(requestErrorCode: Int, requestErrorDescription: String?) {
                val exception = ShadowfaxException(errorMsg, requestErrorCode, requestErrorDescription)
                exception.log(TAG)
                topicSubscribeListener.onComplete(isSubscribe,
                        false,
                        exception)
            }
        }
    }

    /**
     * The result is only logged; callers of add and delete association get no success or error
     * signal.
     */
    private fun createAssociateRequestCallback(requestMsg: String): IRequestCallback {
        return object : IRequestCallback {
            override fun onSuccess() {
                Log.d(TAG, "request $requestMsg successfully")
            }

            override fun onError(requestErrorCode: Int, requestErrorDescription: String?) {
                ShadowfaxException(requestMsg, requestErrorCode, requestErrorDescription).log(TAG)
            }
        }
    }

    override fun logSubscribeEvent(topic: String, optionalParams: Map<String, String>?) {
        // A null params map is replaced by an empty map, since the analytics call takes a non-null
        // map.
        ShadowfaxAnalytics.logNotificationPermissionChanged(true, topic, optionalParams ?: emptyMap<String, String>())
    }

    override fun logUnsubscribeEvent(topic: String, optionalParams: Map<String, String>?) {
        ShadowfaxAnalytics.logNotificationPermissionChanged(false, topic, optionalParams ?: emptyMap<String, String>())
    }

    override fun logNotificationPermissionStatus() {
        // Uses the application context the class was built with, so the status reflects that
        // context's notification permission.
        ShadowfaxAnalytics.logNotificationPermissionStatus(applicationContext, emptyMap<String, String>())
    }

    /**
     * The message is logged with the fixed type "text", and metadata is read from the remote
     * message.
     */
    override fun logNotificationEngagedEvent(messageText: String?, remoteMessage: RemoteMessage, messageAction: String) {
        ShadowfaxAnalytics.logNotificationEngagedEvent(
                messageText,
                ShadowfaxMetaData.from(remoteMessage),
                "text",
                messageAction,
                emptyMap<String, String>())
    }

    override fun logNotificationReceivedEvent(remoteMessage: RemoteMessage?, optionalParams: Map<String, String>?) {
        ShadowfaxAnalytics.logNotificationReceivedEvent(
                ShadowfaxMetaData.from(remoteMessage),
                "text",
                optionalParams ?: emptyMap<String, String>())
    }

    /**
     * Records a shown notification through the library's user-notification-received event, unlike
     * logNotificationReceivedEvent above.
     */
    override fun logNotificationSentEvent(messageText: String, remoteMessage: RemoteMessage, optionalParams: Map<String, String>?) {
        ShadowfaxAnalytics.logUserNotificationReceivedEvent(
                messageText,
                ShadowfaxMetaData.from(remoteMessage),
                "text",
                optionalParams ?: emptyMap<String, String>())
    }

    /**
     * Here optionalParams is non-null, so it is passed as given, with the caller's error type.
     */
    override fun logDiscardNotificationEvent(messageText: String, remoteMessage: RemoteMessage, errorType: String, optionalParams: Map<String, String>) {
        ShadowfaxAnalytics.logNotificationDiscardedEvent(
                messageText,
                ShadowfaxMetaData.from(remoteMessage),
                errorType,
                optionalParams)
    }
}
