/*
 * Sends the activity's current intent down one of three paths: a deferred deep link, the
 * notification controller or the shortcut controller. Both onCreate and onNewIntent re-read
 * activity.intent and ignore their argument. The new intent must therefore already be set on the
 * activity before onNewIntent is called. A deep link is not run at once: scheduleDeepLinkRequest
 * stores a runnable, onResumeFragments runs it once and clears it, and ON_DESTROY drops one still
 * pending. A deep link that schedules returns early, so its extras are never checked for a
 * notification or shortcut type.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.StoNotificationController
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerName
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker
import com.yahoo.mobile.client.android.ecstore.tracking.OrderTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.DeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.handler.HandlerController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isDeepLink
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isFromInternalLink

/**
 * Handles the deep link, notification and shortcut intents of the activity.
 */
class StoDeepLinkControllerImpl(
    private val activity: FragmentActivity,
    private val shortcutController: StoShortcutController,
    private val notificationController: StoNotificationController,
    private val handlerController: HandlerController
) : DeepLinkController {

    /**
     * At most one link is pending; scheduling again before resume replaces the earlier runnable.
     */
    private var deepLinkRunnable: Runnable? = null

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // A link scheduled but never resumed is discarded along with the activity.
                deepLinkRunnable = null
            }
        })
    }

    /**
     * Process the activity's [Intent],
     * which could be created for deep link, notification or shortcut
     */
    private fun processNewIntent() {
        // The intent is taken from the activity, not from the onCreate/onNewIntent parameter.
        val intent = activity.intent ?: return
        val extras = intent.extras
        val data = intent.data
        if (extras == null && data == null) {
            return
        }

        // from deep link; the link is scheduled by scheduleDeepLinkRequest
        if (intent.isDeepLink()) {
            // The referrer extras are written into the intent before scheduling, so they travel
            // with the intent passed to createDeepLinkRunnable.
            val referrer = SessionTrigger.getReferrer(activity)
            if (referrer != null) {
                intent.putExtra(
                    "com.quatador.mobile.analytics.session_type",
                    SessionTrigger.Type.DEEP_LINK.toString()
                )
                intent.putExtra(
                    "com.quatador.mobile.analytics.session_name",
                    referrer.toString()
                )
            }


            // If scheduling fails (no data string, or no runnable for the URI), control falls
            // through to the extras check below.
            if (scheduleDeepLinkRequest(intent)) {
                OrderTracker.isAppLaunchByIntent = true
                ColdStartTracker.setColdStartRefreshContentTimeLogged()
                return
            }
        }

        extras?.let {
            // Without intent_type, extras cause no action.
            val intentType = it.getString("intent_type", null)
            if (intentType != null) {
                val intentContent = it.getString("intent_content", null)
                val notificationId = it.getString("notification_id", null)
                val remoteMessage = it.getParcelable<RemoteMessage>("intent_remote_message")

                // from notification.
                if (intentType == ECConstants.IntentType.NOTIFICATION.name) {
                    // The content, message and id are passed as read, any of them possibly null.
                    notificationController.processNewIntent(
                        handlerController.handler,
                        intentContent,
                        remoteMessage,
                        notificationId
                    )
                // from shortcut.
                } else if (intentType == ECConstants.IntentType.SHORTCUT.name) {
                    shortcutController.processNewIntent(handlerController.handler, intentContent)
                }
            }
        }
    }

    override fun onCreate(intent: Intent?) {
        // The intent argument is not used; processNewIntent reads activity.intent.
        processNewIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        processNewIntent()
    }

    override fun onResumeFragments() {
        // The runnable runs at most once; later resumes find null and do nothing.
        deepLinkRunnable?.let {
            it.run()
            deepLinkRunnable = null
        }
    }

    override fun scheduleDeepLinkRequest(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }

        // The intent's data URI as a string; without it there is no deep link to schedule.
        val uriStr: String? = intent.dataString
        if (uriStr.isNullOrEmpty()) {
            return false
        }

        // The default of true is set only when the extra is absent, so an explicit false from the
        // caller is kept.
        if (!intent.hasExtra("finish_activity_on_back_pressed")) {
            intent.putExtra("finish_activity_on_back_pressed", true)
        }
        // A null result means the URI produced no action; nothing is stored, and the method
        // returns false.
        val deepLinkRunnable = UriUtils.createDeepLinkRunnable(
            uriStr,
            activity,
            intent.isFromInternalLink(),
            intent
        )
        if (deepLinkRunnable != null) {
            this.deepLinkRunnable = deepLinkRunnable
            // Tracking happens when the link is scheduled, not when it runs, and only when the
            // server name is non-empty.
            val coServerName = CoServerName.of(Uri.parse(uriStr))
            if (!coServerName.isEmpty()) {
                CoServerNameTracker.update(Uri.parse(uriStr))
                SplunkTracker.logCoServerName(uriStr)
            }
            return true
        }

        return false
    }
}
