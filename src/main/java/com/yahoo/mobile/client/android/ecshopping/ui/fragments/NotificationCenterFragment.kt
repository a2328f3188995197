/*
 * Hosts a mailbox tab host as a child fragment and sends message taps back to the shopping
 * activity. onCreate builds a tab host config with three tabs, each grouping message categories
 * under one app id, and attaches the click listener and the message filter. It then puts the child
 * fragment into R.id.mbox_container. A tap on a valid message that carries GCM data is parsed into
 * an ECNotification and handed to ECShoppingActivity.onNotificationClick.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils
import com.yahoo.mobile.client.android.ecshopping.util.MboxUtils
import com.yahoo.mobile.client.android.mbox.fragement.MboxTabHostFragment
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxSpaceIdConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class NotificationCenterFragment : ECFragment() {

    private val messageFilter = object : MboxMessageFilter {
        override fun shouldHandleMessage(messageAppId: String?): Boolean {
            // The check uses membership in ECConstants.RIVENDELL_APP_ID_ALL, so messages from
            // other app ids are not handled by the mailbox.
            return messageAppId in ECConstants.RIVENDELL_APP_ID_ALL
        }
    }

    private val messageClickListener = object : MboxMessageClickListener {
        override fun onMessageClicked(message: MboxMessage) {
            // Repeated taps inside the FastClickUtils window are dropped before any parsing.
            if (FastClickUtils.isFastClick()) return
            // Invalid messages are ignored without any trace.
            if (message.isValid) {
                // The safe calls turn a null at any level of data, gcm or data into null, which
                // leads to the breadcrumb branch.
                val gcmData = message.data?.gcm?.data?.toString()
                if (gcmData != null) {
                    val notification = ECNotification.parse(context, gcmData)
                    // When the host is not an ECShoppingActivity, the parsed notification is
                    // discarded.
                    val shpActivity = (activity as? ECShoppingActivity) ?: return
                    shpActivity.onNotificationClick(notification)
                } else {
                    // The whole message is recorded as a crash breadcrumb, so a message missing
                    // its payload can be diagnosed later.
                    YCrashManager.leaveBreadcrumb(message.toString())
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): NotificationCenterFragment {
            return NotificationCenterFragment()
        }
    }

    /**
     * Each entry in types becomes one MboxCategory under the same appId. For example,
     * setOf("personal", "qna") gives one tab with two categories.
     */
    private fun createTabConfig(appId: String, title: String, types: Set<String>): MboxTabConfig {
        return MboxTabConfig.Builder()
            .setAppId(appId)
            .setTitle(title)
            .apply { types.forEach { addCategory(MboxCategory(appId, it)) } }
            .build()
    }

    /**
     * Wires the notification history space id into the message list space. It requires user info
     * and builds the tabs in display order.
     */
    private fun createTabHostConfig(appId: String): MboxTabHostConfig {
        return MboxTabHostConfig.Builder()
            .setSpaceIdConfig(
                MboxSpaceIdConfig.Builder().setSpaceId(
                    MboxSpaceType.MessageList,
                    YI13NTracker.SCREENNAME_NOTIFICATION_HISTORY_LIST.spaceId
                ).build()
            )
            .setUserInfo(MboxUtils.getMoxUserInfo() ?: error("user not logged in"))
            .apply {
                // Tabs appear in the order they are added: broadcast, then personal, then order.
                addTab(
                    createTabConfig(
                        appId,
                        getString(R.string.shp_mbox_notification_tab_broadcast),
                        setOf("broadcast", "target")
                    )
                )
                addTab(
                    createTabConfig(
                        appId,
                        getString(R.string.shp_mbox_notification_tab_personal),
                        setOf("personal", "qna")
                    )
                )
                addTab(
                    createTabConfig(
                        appId,
                        getString(R.string.shp_mbox_notification_tab_order),
                        setOf("order")
                    )
                )
            }
            .build()
    }

    override val title: String? get() {
        return getString(R.string.shp_mbox_notification_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasSearchMenu(false)
        // Any exception from createTabHostConfig, such as missing user info, propagates out of
        // onCreate.
        val mboxConfig = createTabHostConfig("YOUR_MBOX_APP_ID")
        val mboxFragment = MboxTabHostFragment.newInstance(mboxConfig).apply {
            setOnMessageClickListener(messageClickListener)
            setMessageFilter(messageFilter)
        }
        // replace removes any fragment already in R.id.mbox_container before adding the new one.
        childFragmentManager.beginTransaction()
            .replace(R.id.mbox_container, mboxFragment)
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shp_fragment_notification_center, container, false)
    }
}
