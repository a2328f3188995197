/*
 * Keeps push-notification topic subscriptions in step with the user's notification settings,
 * through a ShadowfaxApi set by init and an account token set by onAccountChanged. When Shadowfax
 * starts, the general topics (the two CMS broadcast topics and announcement) are subscribed or
 * unsubscribed from device-level settings. If a token is known, the device is then associated with
 * the account, preferences are synced with the server in a coroutine, and general and personal
 * topics are applied again. Preference-change callbacks toggle single topics right away, either
 * plain or tied to the account token. Calls are dropped while the api (or, for associated calls,
 * the token) is null, and results are only logged.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.shadowfax.IRequestCallback
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApi
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxException
import com.yahoo.mobile.client.android.ecauction.shadowfax.TopicSubscribeListener
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.JvmStatic

/**
 * Notification Topic Subscription manager
 * which is responsible for managing the subscriptions to topics for the current user
 */
object TopicSubscriptionManager {

    private val TAG = javaClass.simpleName

    // to subscription to all users.
    const val TOPIC_ID_FROM_CMS_PROD             = "broadcast"
    const val TOPIC_ID_FROM_CMS_PP               = "broadcast_ppV2" //pre-production test topic

    // to subscription to associated users who do not disable: [chat, crm, crm_live, crm_bh]
    const val TOPIC_ID_ANNOUNCEMENT              = "announcement"
    /**
     * Personal topics, which this object only subscribes or unsubscribes through the
     * token-associated Shadowfax calls.
     */
    private const val TOPIC_ID_FROM_CHAT                 = "chat"
    private const val TOPIC_ID_FROM_CRM                  = "crm"
    private const val TOPIC_ID_FROM_CRM_LIVE             = "crm_live"
    private const val TOPIC_ID_FROM_CRM_BH               = "crm_bh"

    /**
     * Null until init runs; every Shadowfax call goes through a safe call on this field, so calls
     * made before init do nothing and raise no error.
     */
    private var shadowfaxApi: ShadowfaxApi? = null
    /**
     * Token of the current account, or null when onAccountChanged gets no new account; while null,
     * every associated subscribe, unsubscribe and manage call is skipped.
     */
    private var accountToken: String? = null

    /**
     * Init the manager with Shadowfax api
     */
    fun init(shadowfaxApi: ShadowfaxApi) {
        // Needs to run before onShadowfaxInitialized and the toggle callbacks, or their requests
        // are dropped.
        this.shadowfaxApi = shadowfaxApi
    }

    /**
     * callback function when Shadowfax is initialized
     */
    fun onShadowfaxInitialized(token: String?) {
        // Masks the token: the log shows "***" when a token exists and "null" otherwise, so the
        // token itself is never written.
        Log.d(TAG, "onShadowfaxInitialized: token = ${token?.let { "***" }}")
        // General topics are synced with the preferences at startup. A later syncGeneralTopics may
        // change them again according to preferences.
        syncGeneralTopics()
        // Does nothing until onAccountChanged has supplied a token.
        associateUserTopics()
    }

    /**
     * Sync users topics preferences, either from remote to cache or from cache to remote,
     * depending on whether the notification preferences have been synced before.
     *
     * @param onSyncCompleted callback notifying if the user preference is sync-ed
     *                        from remote (true) to cache, or the other way around (false)
     */
    private suspend fun syncTopicsPreferences(onSyncCompleted: (Boolean) -> Unit) = coroutineScope {
        // After a first successful sync, the server copy wins and is downloaded. Before that,
        // local settings are uploaded, and that upload's success sets the flag. onSyncCompleted
        // runs only on success; a failure is logged and the callback is skipped.
        if (PreferenceUtils.hasSyncedNotificationPreferences()) {
            syncUsersTopicsPreferencesFromRemote { onSyncCompleted(true) }
        } else {
            syncUsersTopicsPreferencesToRemote { onSyncCompleted(false) }
        }

    }

    /**
     * callback function when the topic of PROD environment preference is changed
     */
    fun toggleCmsProdSubscriptionPreference(toSubscribe: Boolean) {
        // Device-level subscription with no account association.
        toggleSubscription(TOPIC_ID_FROM_CMS_PROD, toSubscribe)
    }

    /**
     * callback function when the topic of PP environment preference is changed
     */
    fun toggleCmsPpSubscriptionPreference(toSubscribe: Boolean) {
        toggleSubscription(TOPIC_ID_FROM_CMS_PP, toSubscribe)
    }

    /**
     * callback function when the preference for chat notification is changed
     */
    @JvmStatic
    fun onChatSubscriptionPreferenceChanged(toSubscribe: Boolean) {
        // Chat is a personal topic, so it is toggled against the account token.
        toggleSubscriptionWithAssociate(hashSetOf(TOPIC_ID_FROM_CHAT), toSubscribe)
    }

    /**
     * callback function when the preference for promotion (CRM) notification preference is changed
     */
    @JvmStatic
    fun onPromotionSubscriptionPreferenceChanged(toSubscribe: Boolean) {
        // One promotion switch drives both the device-level CMS prod broadcast and the associated
        // crm topic.
        toggleCmsProdSubscriptionPreference(toSubscribe)
        toggleSubscriptionWithAssociate(hashSetOf(TOPIC_ID_FROM_CRM), toSubscribe)
    }

    /**
     * callback function when the preference for crm live notification is changed
     */
    @JvmStatic
    fun onCrmLiveSubscriptionPreferenceChanged(toSubscribe: Boolean) {
        toggleSubscriptionWithAssociate(hashSetOf(TOPIC_ID_FROM_CRM_LIVE), toSubscribe)
    }

    /**
     * callback function when the preference for crm browsed listing notification is changed
     */
    @JvmStatic
    fun onCrmBhSubscriptionPreferenceChanged(toSubscribe: Boolean) {
        toggleSubscriptionWithAssociate(hashSetOf(TOPIC_ID_FROM_CRM_BH), toSubscribe)
    }

    /**
     * callback function when CMS event notification (event push) preference is changed
     */
    @JvmStatic
    fun onCmsEventPushSubscriptionPreferenceChanged(enabled: Boolean) {
        // Announcement is toggled at device level, matching how syncGeneralTopics treats it.
        toggleSubscription(TOPIC_ID_ANNOUNCEMENT, enabled)
    }

    /**
     * A lambda property, so it can be handed over as a listener value. The token is stored before
     * associateUserTopics runs, so association and sync use the new account; the old account is
     * only logged.
     */
    val onAccountChanged = { oldAccount: IAccount?, newAccount: IAccount? ->
        if (oldAccount != null) log(oldAccount, "Old Account:")
        if (newAccount != null) log(newAccount, "New Account:")
        this.accountToken = newAccount?.token
        associateUserTopics()
    }

    private fun associateUserTopics() {
        val token = accountToken
        if (token != null) {
            // Association is requested before the sync starts; both the api and the token must be
            // present.
            shadowfaxApi?.let { api ->
                api.addAssociate(token)
                syncUsersTopics()
            }
        }
    }

    private fun syncUsersTopics() {
        // Runs in GlobalScope, so the sync is not tied to any caller's lifecycle and is not
        // cancelled with one.
        GlobalScope.launch {
            syncTopicsPreferences {
                // Reached only after preferences were synced successfully, so topics are
                // recomputed from the freshly synced settings.
                syncTopicsWithUserPreference()
            }
        }
    }


    private fun syncTopicsWithUserPreference() {
        syncGeneralTopics()
        syncPersonalTopics()
    }

    private fun syncGeneralTopics() {
        // The pre-production broadcast topic may only be subscribed on non-release builds.
        val isNonProduction = ECSuperEnvironment.getBuildType().isNotRelease
        val prefUtils = PreferenceUtils
        val notificationManager = ECNotificationManager.getInstance()

        // Each takeIf yields the topic or null, and listOfNotNull drops the nulls. Because the two
        // lists use negated conditions, each topic lands in exactly one. Example: a release build
        // with the CMS setting on and event push off gives subscribe [broadcast] and unsubscribe
        // [broadcast_ppV2, announcement].
        val subscribeTopics = listOfNotNull(
                TOPIC_ID_FROM_CMS_PROD.takeIf { prefUtils.prefNotificationCmsTopicIdStatus },
                TOPIC_ID_FROM_CMS_PP.takeIf { isNonProduction && prefUtils.prefNotificationCmsTopicIdPpStatus},
                TOPIC_ID_ANNOUNCEMENT.takeIf { notificationManager.isNotificationEnabled(NotificationGroup.CMS_EVENT_PUSH.value) }
        )

        val unsubscribeTopics = listOfNotNull(
                TOPIC_ID_FROM_CMS_PROD.takeIf { !prefUtils.prefNotificationCmsTopicIdStatus },
                TOPIC_ID_FROM_CMS_PP.takeIf { !(isNonProduction && prefUtils.prefNotificationCmsTopicIdPpStatus) },
                TOPIC_ID_ANNOUNCEMENT.takeIf { !notificationManager.isNotificationEnabled(NotificationGroup.CMS_EVENT_PUSH.value) }
        )

        // Both requests are asynchronous; their outcomes are only logged.
        unsubscribeTopics(unsubscribeTopics.toHashSet())
        subscribeTopics(subscribeTopics.toHashSet())

    }

    private fun syncPersonalTopics() {

        val subscribeTopics = ArrayList<String>()
        // Starts with the CMS prod and announcement topics, so the account-associated request
        // always removes them; syncGeneralTopics, run just before, handles them without
        // association.
        val unsubscribeTopics = mutableListOf<String>(TOPIC_ID_FROM_CMS_PROD, TOPIC_ID_ANNOUNCEMENT)

        val notificationManager = ECNotificationManager.getInstance()
        // Each of the four groups puts its topic into exactly one list. Example: chat on and the
        // rest off gives subscribe {chat} and unsubscribe {broadcast, announcement, crm, crm_live,
        // crm_bh}.
        if (notificationManager.isNotificationEnabled(NotificationGroup.CHAT.value)) {
            subscribeTopics.add(TOPIC_ID_FROM_CHAT)
        } else {
            unsubscribeTopics.add(TOPIC_ID_FROM_CHAT)
        }

        if (notificationManager.isNotificationEnabled(NotificationGroup.PROMOTION.value)) {
            subscribeTopics.add(TOPIC_ID_FROM_CRM)
        } else {
            unsubscribeTopics.add(TOPIC_ID_FROM_CRM)
        }

        if (notificationManager.isNotificationEnabled(NotificationGroup.INTERESTED_LIVE_ROOM.value)) {
            subscribeTopics.add(TOPIC_ID_FROM_CRM_LIVE)
        } else {
            unsubscribeTopics.add(TOPIC_ID_FROM_CRM_LIVE)
        }

        if (notificationManager.isNotificationEnabled(NotificationGroup.BROWSED_LISTING.value)) {
            subscribeTopics.add(TOPIC_ID_FROM_CRM_BH)
        } else {
            unsubscribeTopics.add(TOPIC_ID_FROM_CRM_BH)
        }
        // Sent as one combined request, which is skipped when no token is set.
        manageTopicsWithAssociate(subscribeTopics.toHashSet(), unsubscribeTopics.toHashSet())
    }

    /**
     * Sync user topic preferences towards remote, which is basically to construct an update request for notification preference,
     * based on current shared preference that stores the topics preferences.
     */
    private suspend fun syncUsersTopicsPreferencesToRemote(onCompleteAction: () -> Unit) =
            suspendCancellableCoroutine<Unit> { cancellableContinuation ->
                ApiClient.updateNotificationPreference(
                        ECNotificationManager.getInstance().notificationPreferencesPayload.map {
                            // with(NotificationUtils) brings the toPushNotificationPreference
                            // extension into scope for each payload entry.
                            with(NotificationUtils) { it.toPushNotificationPreference() }
                        })
                        .doOnSubscribe { disposable ->
                            cancellableContinuation.invokeOnCancellation {
                                // Cancelling the coroutine disposes the network request.
                                disposable.dispose()
                            }
                        }
                        .doAfterTerminate {
                            // Resumes after either success or error, once the subscribe callbacks
                            // have run. The isActive check avoids resuming a continuation that was
                            // already cancelled.
                            if (cancellableContinuation.isActive) cancellableContinuation.resume(Unit)
                        }
                        .subscribe({
                            // The flag is set only on success; from then on syncTopicsPreferences
                            // takes the download path.
                            PreferenceUtils.setHasSyncedNotificationPreferences()
                            onCompleteAction()
                        }, LogErrorConsumer(TAG))
            }

    /**
     * Sync user topic preferences from remote, which is basically to query notification preference from remote
     * and set it into shared preference that stores the topics preferences.
     */
    private suspend fun syncUsersTopicsPreferencesFromRemote(onCompleteAction: () -> Unit) =
            suspendCancellableCoroutine<Unit> { cancellableContinuation ->
                ApiClient.getNotificationPreferences()
                        .doOnSubscribe { disposable ->
                            cancellableContinuation.invokeOnCancellation {
                                // Cancelling the coroutine disposes the request.
                                disposable.dispose()
                            }
                        }
                        .doAfterTerminate {
                            // Resumes after success or error, once the subscribe callbacks have
                            // run; skipped if already cancelled.
                            if (cancellableContinuation.isActive) cancellableContinuation.resume(Unit)
                        }
                        .subscribe({ notificationSupportedResponse ->
                            ECNotificationManager.getInstance()
                                    .setNotificationEnabled(notificationSupportedResponse)
                            // Server values are written into the local settings before this runs,
                            // so the topic sync it triggers reads them.
                            onCompleteAction()

                        }, LogErrorConsumer(TAG))
            }


    private fun subscribeGeneralTopics() =
        listOfNotNull(TOPIC_ID_FROM_CMS_PROD, TOPIC_ID_ANNOUNCEMENT)
                .toHashSet()
                .let { topicSet ->
                    subscribeTopics(topicSet)
                }

    /**
     * Device-level request that needs no token; the listener only logs the result.
     */
    private fun subscribeTopics(topicSet: HashSet<String>) {
        shadowfaxApi?.subscribeTopics(topicSet,
                object : TopicSubscribeListener {
                    override fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?) {
                        Log.d(TAG, "subscribe ${topicSet.joinToString()}. result = $isSuccess, error = $exception")
                    }
                })
    }

    /**
     * Needs a token; without one, nothing is sent.
     */
    private fun subscribeTopicsWithAssociate(topicSet: HashSet<String>) {
        accountToken?.let { token ->
            shadowfaxApi?.subscribeTopicsWithAssociation(token, topicSet, object : TopicSubscribeListener {
                override fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?) {
                    Log.d(TAG, "subscribe ${topicSet.joinToString()} with associate: result = $isSuccess, error = $exception")
                }
            })
        }
    }

    private fun unsubscribeTopics(topicSet: HashSet<String>) {
        shadowfaxApi?.unsubscribeTopics(topicSet, object : TopicSubscribeListener {
            override fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?) {
                Log.d(TAG, "unsubscribe ${topicSet.joinToString()}: result = $isSuccess, error = $exception")
            }
        })
    }

    /**
     * The token defaults to accountToken and is put first, so callers that take the default must
     * name topicSet.
     */
    private fun unsubscribeTopicsWithAssociate(token: String? = accountToken, topicSet: HashSet<String>) {
        token?.let {
            shadowfaxApi?.unsubscribeTopicsWithAssociation(it, topicSet, object : TopicSubscribeListener {
                override fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?) {
                    Log.d(TAG, "unsubscribe ${topicSet.joinToString()} with associate: result = $isSuccess, error = $exception")
                }
            })
        }
    }

    /**
     * Subscribes and unsubscribes in one call. onError wraps the code and message in a
     * ShadowfaxException only to log them.
     */
    private fun manageTopicsWithAssociate(topicsToSubscribe: HashSet<String>, topicsToUnsubscribe: HashSet<String>) {
        accountToken?.let { token ->
            shadowfaxApi?.manageSubscriptions(token, topicsToSubscribe, topicsToUnsubscribe, object : IRequestCallback {
                override fun onSuccess() {
                    Log.d(TAG, "subscribe ${topicsToSubscribe.joinToString()} and unsubscribe ${topicsToUnsubscribe.joinToString()} with associate successfully")
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    val exception = ShadowfaxException("subscribe ${topicsToSubscribe.joinToString()} and unsubscribe ${topicsToUnsubscribe.joinToString()} topics", errorCode, errorMsg)
                    exception.log(TAG)
                }
            })
        }
    }


    /**
     * Wraps the single topic in a one-element set because the api calls take sets.
     */
    private fun toggleSubscription(topic: String, toSubscribe: Boolean) =
            hashSetOf(topic).let { topicSet ->
                if (toSubscribe) {
                    subscribeTopics(topicSet)
                } else {
                    unsubscribeTopics(topicSet)
                }
            }

    private fun toggleSubscriptionWithAssociate(topicSet: HashSet<String>, toSubscribe: Boolean) {
        if (toSubscribe) {
            subscribeTopicsWithAssociate(topicSet)
        } else {
            // Named argument, since the defaulted token parameter comes first.
            unsubscribeTopicsWithAssociate(topicSet = topicSet)
        }
    }

    /**
     * The token defaults to the account's own, and only "***" or "null" is logged for it.
     */
    private fun log(account: IAccount, label: String, token: String? = account.token) {
        Log.d(TAG, "$label guid = ${account.guid}, token = ${token?.let { "***" }}")
    }
}
