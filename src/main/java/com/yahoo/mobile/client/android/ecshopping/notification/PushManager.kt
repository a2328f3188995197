/*
 * Keeps push subscriptions in step with the per-topic enable flags in PreferenceUtils and with
 * account sign-in state. The broadcast topic is subscribed without an account, while the user
 * topics are tied to the current account through associate. Every network call goes through
 * ShadowfaxManager.manualModule and is skipped when that module is null, but most methods still
 * write the enable flag. Sign-in and sign-out callbacks rerun the user subscription with force
 * false, so the stored flags decide which topics are affected.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import android.content.Context
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PushManager : ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse{

    const val TAG: String = "shadowfax"

    /**
     * As an object initializer this runs once, on first access to PushManager, so the listeners
     * are registered from then on.
     */
    init {
        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addAccountSignOutListener(this)
    }

    @JvmStatic
    fun initialize(context: Context) {
      // Inside the callback, the timestamp is recorded first, then broadcast is subscribed, and
      // user topics follow only when an account is signed in.
      ShadowfaxManager.initManual(context) {
          setSubscribeTimeStamp()
          subscribeBroadcast()
          if (ECAccountUtils.currentAccount != null)
              subscribeUser()
      }
    }

    private fun setSubscribeTimeStamp() {
        // Writes only when no value is stored, so the first subscribe time is kept. It is saved as
        // whole seconds, e.g. 12345678 ms becomes "12345".
        PreferenceUtils.getNotificationSubscribeTime() ?: run {
            PreferenceUtils.setNotificationSubscribeTime((System.currentTimeMillis() / 1000).toString())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun subscribeBroadcast(force: Boolean = false) {
        // Without force, this only resubscribes a topic whose flag is already on. Force subscribes
        // even if the user turned it off, and flips the flag back on.
        if (force || PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.BROADCAST)) {
            ShadowfaxManager.manualModule?.let {
                ShadowfaxManager.subscribeWithoutAssociation(it, null, NotificationTopic.BROADCAST.topicId)
            }
            PreferenceUtils.setNotificationTopicEnable(NotificationTopic.BROADCAST, true)
        }
    }

    @JvmStatic
    fun subscribeTopic(topic: NotificationTopic) {
        if (topic == NotificationTopic.BROADCAST) {
            ShadowfaxManager.manualModule?.let {
                ShadowfaxManager.subscribeWithoutAssociation(it, null, NotificationTopic.BROADCAST.topicId)
            }
        } else {
            ECAccountUtils.currentAccount?.let { account ->
                ShadowfaxManager.manualModule?.let { module ->
                    ShadowfaxManager.subscribe(module, account, null, topic.topicId)
                }
            }
        }
        PreferenceUtils.setNotificationTopicEnable(topic, true)
    }

    /**
     * The three account-bound topics handled by subscribeUser and unsubscribeUser. BROADCAST is
     * managed separately.
     */
    private val userTopics = arrayOf(
        NotificationTopic.P13N,
        NotificationTopic.ORST,
        NotificationTopic.MKT)

    @JvmOverloads
    @JvmStatic
    fun subscribeUser(force: Boolean = false) {
        ECAccountUtils.currentAccount?.let { account ->
            ShadowfaxManager.manualModule?.let { module ->
                ShadowfaxManager.associate(module, account, "add", null)
                // Collects the topics to subscribe. For example, with force false, P13N and MKT
                // enabled and ORST disabled, subscribe receives only the P13N and MKT ids.
                val topics = mutableListOf<NotificationTopic>()
                userTopics.forEach {
                    if (force || PreferenceUtils.isNotificationTopicEnabled(it)) {
                        topics.add(it)
                    }
                }
                // If no topic qualifies, subscribe is still called, with an empty topic list.
                ShadowfaxManager.subscribe(module, account, null, *topics.map { it.topicId }.toTypedArray())
                topics.forEach { PreferenceUtils.setNotificationTopicEnable(it, true) }
            }
        }
    }

    @JvmStatic
    fun unsubscribeTopic(topic: NotificationTopic) {
        if (topic == NotificationTopic.BROADCAST) {
            ShadowfaxManager.manualModule?.let {
                ShadowfaxManager.unsubscribeWithoutAssociation(it, null, NotificationTopic.BROADCAST.topicId)
            }
        } else {
            ECAccountUtils.currentAccount?.let { account ->
                ShadowfaxManager.manualModule?.let { module ->
                    ShadowfaxManager.unsubscribe(module, account, null, topic.topicId)
                }
            }
        }
        PreferenceUtils.setNotificationTopicEnable(topic, false)
    }

    @JvmOverloads
    @JvmStatic
    fun unsubscribeUser(force: Boolean = false) {
        ECAccountUtils.currentAccount?.let { account ->
            ShadowfaxManager.manualModule?.let { module ->
                ShadowfaxManager.associate(module, account, "delete", null)
                val topics = mutableListOf<NotificationTopic>()
                userTopics.forEach {
                    // This is the inverse of subscribeUser. Without force, only topics whose flag
                    // is already off are unsubscribed, so enabled flags survive sign-out and are
                    // read again on the next sign-in. Force takes all three topics and clears
                    // their flags.
                    if (force || !PreferenceUtils.isNotificationTopicEnabled(it)) {
                        topics.add(it)
                    }
                }
                ShadowfaxManager.unsubscribe(module, account, null, *topics.map { it.topicId }.toTypedArray())
                topics.forEach { PreferenceUtils.setNotificationTopicEnable(it, false) }
            }
        }
    }

    /**
     * Mirrors subscribeBroadcast: without force, it acts only when the broadcast flag is already
     * off.
     */
    fun unsubscribeBroadcast(force: Boolean = false) {
        if (force || !PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.BROADCAST)) {
            ShadowfaxManager.manualModule?.let {
                ShadowfaxManager.unsubscribeWithoutAssociation(it, null, NotificationTopic.BROADCAST.topicId)
            }
            PreferenceUtils.setNotificationTopicEnable(NotificationTopic.BROADCAST, false)
        }
    }

    /**
     * Uses force false, so only topics whose flags are enabled are subscribed for the new account.
     */
    override fun onSignInSuccess() {
        subscribeUser()
    }

    override fun onSignOut() {
        unsubscribeUser()
    }
}
