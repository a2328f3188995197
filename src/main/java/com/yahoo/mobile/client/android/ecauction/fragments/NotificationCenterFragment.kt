/*
 * Shows the notification center screen: an optional help guide inflated from a ViewStub, above a
 * child message-box tab host with three tabs. The first tab is personal, the second shows the
 * broadcast and target categories, and the third is announcements. Clicking a message turns its
 * gcm payload into a notification model. For some types it sets an ActCo on the account first,
 * then hands the model's runnable to the activity's deep link controller in Add push mode. The tab
 * host config needs user info from MboxManager, and building it throws when there is none.
 * Destroying the fragment refreshes the unseen-message count.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MboxManager
import com.yahoo.mobile.client.android.ecauction.notification.toNotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.buildActCo
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.mbox.fragement.MboxTabHostFragment
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxSpaceIdConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.share.logging.Log

import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 * Use the [NotificationCenterFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class NotificationCenterFragment : AucFragment() {

    /**
     * Search menu and action bar elevation are turned off in onCreate, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsActionBarElevationVisible(false)
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.auc_menu_notification_center)
    }

    /**
     * Returns the inflated root. The guide is inflated only while
     * PreferenceUtils.isNotificationHelpDisplay() is true, and the child tab host is committed on
     * every view creation.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.auc_fragment_notification_center, container, false).also {
        if (PreferenceUtils.isNotificationHelpDisplay()) {
            // The layout resource must be set before inflate(), which swaps the stub for the guide
            // view and returns that view.
            val notificationHelpView = it.findViewById<ViewStub>(R.id.vs_notification_help).apply {
                layoutResource = R.layout.auc_guide_view
            }.inflate()
            // Closing only hides the guide for this view; unlike the help button, it does not call
            // PreferenceUtils.setNotificationHelpDisplay().
            notificationHelpView
                .findViewById<View>(R.id.iv_guide_close)
                .setOnClickListener { notificationHelpView.visibility = View.GONE }
            notificationHelpView.findViewById<TextView>(R.id.tv_guide_desc)
                .setText(R.string.auc_notification_help_desc)
            val helpButton = notificationHelpView.findViewById<AucCapsuleButton>(R.id.view_guide_btn).apply {
                setText(getText(R.string.auc_notification_help_button))
            }
            // The help button opens the settings page with an ACTION_VIEW intent, hides the guide
            // and records the preference, in that order.
            helpButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://news.example/post/notification-settings"
                        )
                    )
                    startActivity(intent)
                    notificationHelpView.visibility = View.GONE
                    PreferenceUtils.setNotificationHelpDisplay()
                }
            })
        }
        // Runs inside also(), so the transaction is queued while the view is still being built;
        // replace() swaps out any fragment already in the container.
        commitMboxTabHostFragment()
    }

    /**
     * Asks MboxManager to refresh the unseen-message count when this screen is torn down, before
     * the base class cleanup.
     */
    override fun onDestroy() {
        MboxManager.instance.updateUnseenMessagesCount()
        super.onDestroy()
    }

    /**
     * Tab titles double as screen names, and every tab and category uses EC_APP_ID. If
     * getMboxUserInfo() returns null, error() throws IllegalStateException("user not login"), so
     * this screen must only open for a signed-in user.
     */
    private fun commitMboxTabHostFragment() {
        val tabPersonal = getString(R.string.auc_notification_center_tab_personal)
        val tabBroadcast = getString(R.string.auc_notification_center_tab_broadcast)
        val tabAnnouncement = getString(R.string.auc_notification_center_tab_announcement)

        val config = MboxTabHostConfig.Builder()
            .addTab(
                MboxTabConfig.Builder()
                    .setAppId(EC_APP_ID)
                    .setTitle(tabPersonal)
                    .setScreenName(tabPersonal)
                    .addCategory(MboxCategory(EC_APP_ID, "personal"))
                    .build()
            )
            .addTab(
                MboxTabConfig.Builder()
                    .setAppId(EC_APP_ID)
                    .setTitle(tabBroadcast)
                    .setScreenName(tabBroadcast)
                    .addCategory(MboxCategory(EC_APP_ID, "broadcast"))
                    .addCategory(MboxCategory(EC_APP_ID, "target"))
                    .build()
            )
            .addTab(
                MboxTabConfig.Builder()
                    .setAppId(EC_APP_ID)
                    .setTitle(tabAnnouncement)
                    .setScreenName(tabAnnouncement)
                    .addCategory(MboxCategory(EC_APP_ID, "announcement"))
                    .build()
            )
            .setSpaceIdConfig(
                MboxSpaceIdConfig.Builder()
                    .setSpaceId(MboxSpaceType.MessageList, MBOX_SPACE_ID)
                    .build()
            )
            .setUserInfo(MboxManager.instance.getMboxUserInfo() ?: error("user not login"))
            .build()

        // The click listener is attached before the commit, so the tab host has it from its first
        // message click.
        val mboxTabHostFragment =
            MboxTabHostFragment.newInstance(config).apply {
                setOnMessageClickListener(onMessageClicked)
            }

        // Uses childFragmentManager, so the tab host is tied to this fragment's lifecycle;
        // commit() runs the transaction asynchronously.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container_notification_center,
                mboxTabHostFragment
            )
            .commit()
    }

    /**
     * A property initializer, so it is set at construction, before onCreateView() calls
     * commitMboxTabHostFragment() and passes it on.
     */
    private val onMessageClicked = object : MboxMessageClickListener {
        private val TAG = MboxMessageClickListener::class.java.simpleName
        override fun onMessageClicked(message: MboxMessage) {
            // Returns early when data, gcm or the inner data is null; otherwise the inner data's
            // string form is parsed as JSON below.
            val gcmData = message.data?.gcm?.data?.toString() ?: return
            // A detached fragment has no activity, and the click is then ignored.
            activity?.let { activity ->
                buildNotificationModelJSONObject(gcmData).toNotificationModel()
                    ?.let { notificationModel ->
                        setupActCodeIfNeeded(notificationModel)
                        // The model may yield no runnable; when one exists its push mode is set to
                        // Add before it is handed over. If no deep link controller is found,
                        // nothing runs.
                        val pushDirectlyRunnable = notificationModel
                            .getPushDirectlyRunnable(activity)
                            ?.apply { setPushMode(FragmentPushMode.Add) }
                        findDeepLinkController(activity)
                            ?.runDeepLinkRunnable(pushDirectlyRunnable)
                    }
            }
        }

        // Example: {"type":"x"} becomes {"data":{"type":"x"}}, while {"data":{...}} is returned as
        // is. Malformed text makes the JSONObject constructor throw JSONException, which
        // propagates out of onMessageClicked.
        private fun buildNotificationModelJSONObject(gcmDataJSONString: String): JSONObject = JSONObject(gcmDataJSONString)
            .let { jsonObject ->
                if (jsonObject.has("data")) {
                    // Already wrapped, fields are read as "xxx.data.yyy"
                    jsonObject
                } else {
                    // Wrap the payload under a 'data' field.
                    JSONObject().also { it.put("data", jsonObject) }
                }
            }

        // Runs before the deep link runnable is built, so the account's ActCo is already set when
        // the link is followed.
        private fun setupActCodeIfNeeded(notificationModel: NotificationModel) {
            // These notification types need an 'ActCo' set on the account.
            when (notificationModel.notificationType) {
                // Only these five types overwrite the account's ActCo; every other type leaves it
                // unchanged and just logs.
                NotificationType.CMS,
                NotificationType.TARGET_PROMOTION_CMS,
                NotificationType.TARGET_PROMOTION_ITEM,
                NotificationType.BROWSED_ITEM_CUT_PRICE,
                NotificationType.INTERESTED_LIVE_ROOM -> {
                    Log.d(TAG, "setup 'ActCo' for type ${notificationModel.notificationType}")
                    ECAccountManager.getInstance().actCo = notificationModel.buildActCo()
                }
                else -> {
                    Log.d(TAG, "no need to setup 'ActCo' for type ${notificationModel.notificationType}")
                }
            }
        }
    }

    companion object {
        /**
         * Internal, so other code in the module can read it; it is used as the app id of every tab
         * and category.
         */
        internal const val EC_APP_ID = "YOUR_MBOX_APP_ID"
        /**
         * Registered only for the MessageList space type.
         */
        private const val MBOX_SPACE_ID = 964310632L

        /**
         * Takes no arguments and sets no Bundle; the fragment needs no input.
         */
        @JvmStatic
        fun newInstance(): NotificationCenterFragment {
            val fragment = NotificationCenterFragment()

            return fragment
        }
    }
}
