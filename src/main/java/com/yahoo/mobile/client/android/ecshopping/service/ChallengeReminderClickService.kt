/*
 * Handles taps and dismissals of the challenge reminder notification on an IntentService worker
 * thread. ChallengeReminderDisplayService attaches the PendingIntents built by newPendingIntent.
 * When one fires, onHandleIntent reads its action. For a tap, it opens ECShoppingActivity on a
 * page chosen by the user's aTos agreement and logs a launch event.
 */
package com.yahoo.mobile.client.android.ecshopping.service

import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

class ChallengeReminderClickService : IntentService("ChallengeReminderService") {

    /**
     * NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
     * opened page the only one in that task.
     */
    private fun createActivityIntent(url: String): Intent {
        val intent = Intent(this, ECShoppingActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse(url))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        return intent
    }

    private fun goToFlashSalePage() {
        val intent = createActivityIntent(WebConstants.URL_FLASH_SALE_LIST)
        startActivity(intent)
    }

    private fun goToMyAccountPage() {
        val intent = createActivityIntent(WebConstants.URL_ACCOUNT)
        startActivity(intent)
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.d(TAG, "Catch action: ${intent?.action}")

        try {
            when (intent?.action) {
                // Dismissal needs no work beyond the log above.
                ACTION_DISMISS -> {
                }
                ACTION_CLICK -> {
                    // Blocks this worker thread until aTos resolves; if that fails, the catch
                    // below skips both the navigation and the tracking event.
                    if (ECShoppingClient.getInstance().aTos.blockingGet().isAgreed()) {
                        goToFlashSalePage()
                    } else {
                        goToMyAccountPage()
                    }
                    YI13NTracker.logEvent(
                        "applaunch_apppush",
                        ECFlurryParams().linkName("\u627e\u963f\u864e\u4efb\u52d9")
                    )
                }
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a failed tap opens nothing.
            YCrashManager.logHandledException(e)
        }
    }

    companion object {
        private const val TAG = "ChallengeReminderClickService"

        const val ACTION_CLICK =
            "com.yahoo.mobile.client.android.ecshopping.service.ChallengeReminderService.click"

        const val ACTION_DISMISS =
            "com.yahoo.mobile.client.android.ecshopping.service.ChallengeReminderService.dismiss"

        /**
         * The extras tag the start as a notification-triggered analytics session named by the
         * action.
         */
        private fun newIntent(context: Context, action: String): Intent {
            return Intent(context, ChallengeReminderClickService::class.java).apply {
                setAction(action)
                putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.NOTIFICATION.toString())
                putExtra("com.quatador.mobile.analytics.session_name", action)
            }
        }

        /**
         * Click and dismiss share request code 10001 but differ in action, so they stay two
         * separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of one that already
         * exists.
         */
        fun newPendingIntent(context: Context, action: String): PendingIntent {
            return PendingIntent.getService(
                context,
                10001,
                newIntent(context, action),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
