/*
 * Logs screen views and button clicks for a dialog whose tracking depends on a status fixed at
 * construction. The three properties resolve that status once. INACTIVE gets a screen name and the
 * link names "promo" and "later"; EXPIRED gets "buy" and "later" but no screen name; any other
 * status leaves all three null. Each log method sends nothing when its property is null.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager

/**
 * Tracker class of the power-pack promotion dialog.
 */
class PowerPackPromotionDialogTracker(status: CmsSocialServiceDialogManager.Status) {
    /**
     * Only the INACTIVE status produces a screen view, so logScreen is silent for EXPIRED.
     */
    private val targetScreenName = when (status) {
        CmsSocialServiceDialogManager.Status.INACTIVE -> dialogScreenName
        else -> null
    }

    private val positiveButtonLinkName = when (status) {
        CmsSocialServiceDialogManager.Status.EXPIRED -> LINK_NAME_VALUE_BUY
        CmsSocialServiceDialogManager.Status.INACTIVE -> LINK_NAME_VALUE_PROMO
        else -> null
    }

    private val negativeButtonLinkName = when (status) {
        CmsSocialServiceDialogManager.Status.EXPIRED,
        CmsSocialServiceDialogManager.Status.INACTIVE -> LINK_NAME_VALUE_LATER

        else -> null
    }

    @VisibleForTesting
    fun logNegativeButtonClicked() {
        // Both EXPIRED and INACTIVE report "later", and other statuses skip the event.
        negativeButtonLinkName?.let { linkName ->
            FlurryTracker.logEvent(
                NEGATIVE_BUTTON_CLICK_ACTION,
                ECEventParams().setLinkName(linkName)
            )
        }
    }

    @VisibleForTesting
    fun logPositiveButtonClicked() {
        // The positive-button event name is the same for both statuses; only the link name tells
        // them apart.
        positiveButtonLinkName?.let { linkName ->
            FlurryTracker.logEvent(
                POSITIVE_BUTTON_CLICK_ACTION,
                ECEventParams().setLinkName(linkName)
            )
        }
    }

    fun logScreen() {
        targetScreenName?.let {
            FlurryTracker.logScreen(targetScreenName, ECEventParams().setLoginStatus())
        }
    }

    companion object {
        // Screen view
        private val dialogScreenName =
            ECTracker.ScreenName("chatstream_bcst_popup_view", 964322595L)

        // Event
        private const val POSITIVE_BUTTON_CLICK_ACTION = "buybutton_click"
        private const val NEGATIVE_BUTTON_CLICK_ACTION = "laterbutton_click"

        // Link name values
        private const val LINK_NAME_VALUE_BUY = "buy"
        private const val LINK_NAME_VALUE_PROMO = "promo"
        private const val LINK_NAME_VALUE_LATER = "later"
    }
}
