package com.yahoo.mobile.client.android.libs.ecmix.intent

import android.content.Intent
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertySwitchDelegate
import com.yahoo.mobile.client.android.libs.ecmix.promotion.SwitchPropertyRewardController
import kotlinx.coroutines.CompletableDeferred

/**
 * Controller in charge of processing new intent that signals a property switch.
 */
class SwitchIntentController(
    private val switchPropertyRewardController: SwitchPropertyRewardController?,
    private val propertySwitchDelegate: PropertySwitchDelegate?
) {
    /**
     * Track notification state
     */
    private var switchedNotificationCompletableDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Suspending function that waits for property switched notification to be shown and dismissed.
     * Only suspend if notification is shown.
     */
    suspend fun awaitSwitchedNotification() {
        // Returns at once when no notification is pending. Otherwise it suspends until the
        // notification is dismissed.
        switchedNotificationCompletableDeferred?.await()
    }

    /**
     * Process a new intent that may signal a property switch.
     *
     * @param intent the intent to process.
     * @param viewGroup: the view to display notification in.
     * @param isFirstTimeLaunch: true if this intent is processed for the first time.
     */
    fun processPropertySwitchedIntent(
        intent: Intent?,
        viewGroup: ViewGroup,
        isFirstTimeLaunch: Boolean
    ) {
        // The reward check runs for every intent, before the early exits, including first launch
        // and non-switch intents.
        switchPropertyRewardController?.checkSwitchPropertyReward(intent)

        // Early exit if:
        // - the delegate that notifies user property switched is null
        // - the intent does not indicate a property switch
        // - first time launch
        if (propertySwitchDelegate == null
            || !propertySwitchDelegate.isPropertySwitchIntent(intent)
            || isFirstTimeLaunch
        ) {
            return
        }

        // Show a notification if user switched property
        val deferred = CompletableDeferred<Boolean>()
        switchedNotificationCompletableDeferred = deferred
        propertySwitchDelegate.showPropertySwitchedNotification(
            viewGroup,
            intent,
            object : PropertySwitchDelegate.SwitchedNotificationListener {
                override fun onShown() {}

                override fun onDismissed() {
                    // Completing resumes every waiting caller. Clearing the field makes later
                    // awaits return immediately.
                    deferred.complete(true)
                    if (switchedNotificationCompletableDeferred === deferred) {
                        switchedNotificationCompletableDeferred = null
                    }
                }
            }
        )
    }
}
