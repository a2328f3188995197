package com.yahoo.mobile.client.android.ecauction.shadowfax

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.IRequestCallback

/**
 * This interface defines all APIs available to use from library.
 * Implementation class must provide all the methods defined here
 */
interface ShadowfaxApi {
    /**
     * Initialize shadowfax library
     * the result of initialization can be found by calling [isInitialized]
     */
    fun initShadowfax()

    /**
     * This method return the library initialization result
     * @return true if the library has been initialized successfully, false otherwise
     */
    fun isInitialized(): Boolean

    /**
     * This method must be called after [initShadowfax] in order to
     * register client app to push notification.
     * */
    fun register()

    /**
     * This function sets the topics that should be associated
     * with the account token and current device.
     *
     * @param accountToken        the account token
     * @param topicsToSubscribe   optional as a list of topics to associate with the user
     * @param topicsToUnsubscribe optional as a list of topics to disassociate from the user
     * @param requestCallback callback function of this request
     */
    fun manageSubscriptions(
            accountToken: String?,
            topicsToSubscribe: HashSet<String>?,
            topicsToUnsubscribe: HashSet<String>?,
            requestCallback: IRequestCallback)

    /**
     * This method helps in sending notification subscription events
     *
     * @param topic the topic that subscribed
     * @param optionalParams optional parameters to store extra information from client
     */
    fun logSubscribeEvent(topic: String, optionalParams: Map<String, String>?)

    /**
     * This method helps in sending notification unsubscription events
     *
     * @param topic the topic that unsubscribed
     * @param optionalParams optional parameters to store extra information from client
     */
    fun logUnsubscribeEvent(topic: String, optionalParams: Map<String, String>?)

    /**
     * This method subscribes the given topics
     *
     * @param topicSet the topic collections to subscribe
     */
    fun subscribeTopics(topicSet: HashSet<String>, topicSubscribeListener: TopicSubscribeListener)


    /**
     * This method unsubscribes the given topics
     *
     * @param topicSet the topic collections to unsubscribe
     */
    fun unsubscribeTopics(topicSet: HashSet<String>, topicSubscribeListener: TopicSubscribeListener)

    /**
     * This method subscribes the given topics for the account
     *
     * @param topics the topic collections to subscribe
     */
    fun subscribeTopicsWithAssociation(accountToken: String, topics: HashSet<String>, topicSubscribeListener: TopicSubscribeListener)

    /**
     * This method unsubscribes the given topics for the account
     *
     * @param topics the topic collections to unsubscribe
     */
    fun unsubscribeTopicsWithAssociation(accountToken: String, topics: HashSet<String>, topicSubscribeListener: TopicSubscribeListener)

    /**
     * This method will send push token to shadowfax server.
     *
     * @param token the push token
     */
    fun injectPushToken(token: String)

    /**
     * This method helps in sending received notifications
     *
     * @param remoteMessage push message received
     * @param optionalParams optional parameters to store extra information from client. Could be null.
     */
    fun logNotificationReceivedEvent(remoteMessage: RemoteMessage?, optionalParams: Map<String, String>? = null)

    /**
     * This method sends notification to Shadowfax library in order to mark notification as engaged
     *
     * @param remoteMessage push message that was sent to application
     * @param messageAction notification interaction
     */
    fun logNotificationEngagedEvent(messageText: String?, remoteMessage: RemoteMessage, messageAction: String)

    /**
     * This method helps in sending generated notification (locally framed)
     *
     * @param remoteMessage push message received
     * @param optionalParams optional parameters to store extra information. Could be null.
     */
    fun logNotificationSentEvent(messageText: String, remoteMessage: RemoteMessage, optionalParams: Map<String, String>?)

    /**
     * This method helps in sending discarded notification
     *
     * @param remoteMessage push message received
     * @param errorType reason due to which notification was discarded
     * @param optionalParams optional parameters to store extra information.
     */
    fun logDiscardNotificationEvent(messageText: String, remoteMessage: RemoteMessage, errorType: String, optionalParams: Map<String, String>)

    /**
     * This method logs whether notifications are enabled.
     */
    fun logNotificationPermissionStatus()

    /**
     * Inject a push message into the shadowfax library
     * @param remoteMessage push message to inject
     */
    fun injectMessage(remoteMessage: RemoteMessage)

    /**
     * This method get the current Associations
     *
     * @param callback callback with the association list.
     * @param errorCallback callback with status code and error message
     */
    fun getAssociations(callback: (List<Association>) -> Unit, errorCallback: (Int, String?) -> Unit)

    /**
     * @param accountToken required as String
     */
    fun addAssociate(accountToken: String)

    /**
     * accountToken is required and non-null, as for addAssociate.
     */
    fun deleteAssociate(accountToken: String)
}
