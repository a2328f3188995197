package com.yahoo.mobile.client.android.ecstore.notification

import android.content.Context
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils

/**
 * The store's push topics on Shadowfax: broadcast (no account needed), the user's topics, chat and
 * voucher (tied to the signed-in account). Each is subscribed at start and on sign-in while its
 * setting is on; the settings screen subscribes or unsubscribes it when the user flips the switch.
 */
object PushManager : ECAccountUtils.OnAccountSignInResponse {

    init {
        ECAccountUtils.addAccountSignInListener(this)
    }

    @JvmStatic
    fun initialize(context: Context) {
        ShadowfaxManager.initManual(context) {
            // The first subscribe time is kept, in seconds.
            if (PreferenceUtils.notificationSubscribeTime == null) {
                PreferenceUtils.notificationSubscribeTime = (System.currentTimeMillis() / 1000).toString()
            }
            if (PreferenceUtils.isEnableAnnouncementNotification) {
                subscribeBroadcast()
            }
            subscribeEnabledUserTopics()
        }
    }

    private fun subscribeEnabledUserTopics() {
        if (PreferenceUtils.isEnableAnnouncementNotification) subscribeUser()
        if (PreferenceUtils.isEnableChatNotification) subscribeChat()
        if (PreferenceUtils.isEnableVoucherNotification) subscribeVoucher()
    }

    fun subscribeBroadcast() {
        ShadowfaxManager.manualModule?.let {
            ShadowfaxManager.subscribeWithoutAssociation(it, null, listOf(ECConstants.RIVENDELL_TYPE_ID_BROADCAST))
        }
    }

    fun unsubscribeBroadcast() {
        ShadowfaxManager.manualModule?.let {
            ShadowfaxManager.unsubscribeWithoutAssociation(it, null, listOf(ECConstants.RIVENDELL_TYPE_ID_BROADCAST))
        }
    }

    fun subscribeUser() = subscribe(ECConstants.RIVENDELL_TYPE_ID_USER.toList())

    fun unsubscribeUser() = unsubscribe(ECConstants.RIVENDELL_TYPE_ID_USER.toList())

    fun subscribeChat() = subscribe(listOf(ECConstants.RIVENDELL_TYPE_ID_CHAT))

    fun unsubscribeChat() = unsubscribe(listOf(ECConstants.RIVENDELL_TYPE_ID_CHAT))

    fun subscribeVoucher() = subscribe(listOf(ECConstants.RIVENDELL_TYPE_ID_VOUCHER))

    fun unsubscribeVoucher() = unsubscribe(listOf(ECConstants.RIVENDELL_TYPE_ID_VOUCHER))

    /**
     * Without an account or a registered module nothing is sent.
     */
    private fun subscribe(topics: List<String>) {
        val account = ECAccountUtils.currentAccount ?: return
        ShadowfaxManager.manualModule?.let {
            ShadowfaxManager.associate(it, account, "add", null)
            ShadowfaxManager.subscribe(it, account, null, topics)
        }
    }

    private fun unsubscribe(topics: List<String>) {
        val account = ECAccountUtils.currentAccount ?: return
        ShadowfaxManager.manualModule?.let {
            ShadowfaxManager.unsubscribe(it, account, null, topics)
        }
    }

    override fun onSignInSuccess() {
        subscribeEnabledUserTopics()
    }
}
