/*
 * Hosts the message box library's tab host as a child fragment inside a plain FrameLayout.
 * onCreateView only makes the container. onViewCreated builds a single tab for the user's app id,
 * with the unread-count categories, the tracking space id and the signed-in user's info, then adds
 * the child unless one is already in the container. Taps on messages go to the activity's
 * notification controller, and onDestroy refreshes the unseen message count.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.StoController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.mbox.StoMboxManager
import com.yahoo.mobile.client.android.ecstore.notification.MboxConfig
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.mbox.fragement.MboxTabHostFragment
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxSpaceIdConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType

/**
 * The signed-in user's store messages (the message box); a tapped message is handled as the push
 * notification it carries.
 */
class NotificationCenterFragment : StoFragment() {

    /**
     * Kept as a field so the same listener object is handed to the child. A message without GCM
     * data is ignored, and nothing happens when the activity is not a StoController.
     */
    private val onMessageClicked = object : MboxMessageClickListener {
        override fun onMessageClicked(message: MboxMessage) {
            val notification = message.data?.gcm?.data?.toString() ?: return
            (activity as? StoController)?.notificationController?.handleNotification(notification, null)
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_menu_notification)

    /**
     * The container gets a fixed id so the child fragment manager can find a restored child in it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.mbox_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After the fragment is recreated, the child fragment manager has already restored the
        // earlier child, so the config is not built again over it.
        if (childFragmentManager.findFragmentById(R.id.mbox_container) != null) return
        val title = getString(R.string.sto_menu_notification)
        // error() throws IllegalStateException when getMboxUserInfo returns null, so this screen
        // must only be opened for a signed-in user.
        val config = MboxTabHostConfig.Builder()
            .addTab(
                MboxTabConfig.Builder()
                    .setAppId(ECConstants.RIVENDELL_APP_ID_ECSTORE_USER)
                    .setTitle(title)
                    .setScreenName(title)
                    .apply { MboxConfig.unreadCountCategories.forEach { addCategory(it) } }
                    .build()
            )
            .setSpaceIdConfig(
                MboxSpaceIdConfig.Builder()
                    .setSpaceId(MboxSpaceType.MessageList, YI13NTracker.SCREENNAME_NOTIFICATION_HISTORY_LIST.spaceId)
                    .build()
            )
            .setUserInfo(ECAccountUtils.getMboxUserInfo() ?: error("user not logged in"))
            .build()
        val mboxFragment = MboxTabHostFragment.newInstance(config).apply { setOnMessageClickListener(onMessageClicked) }
        // commit is asynchronous, so the child is attached after this method returns, not during
        // it.
        childFragmentManager.beginTransaction().replace(R.id.mbox_container, mboxFragment).commit()
    }

    override fun onDestroy() {
        // Messages read here change the badge shown elsewhere.
        StoMboxManager.updateNotSeenMessageCount()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotificationCenterFragment = NotificationCenterFragment()
    }
}
