/*
 * Decides when to show the smart rating dialog to a buyer or seller, and shows it through
 * SmartRatingDialogFragment. Checkout hooks keep state in the object: setCheckoutStart stamps the
 * start time and arms isValidStep, and setCheckoutComplete stores the elapsed time.
 * displayAfterPurchaseIfRequired then consumes isValidStep, so one arming gives at most one
 * dialog. Both display methods first read per-role history from PreferenceUtils and show nothing
 * if the user already rated or answered recently.
 */
package com.yahoo.mobile.client.android.ecauction.util

import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.ecauction.fragments.SmartRatingDialogFragment
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import java.util.Calendar
import kotlin.math.abs

object SmartRatingManager {

    enum class RatingRole {
        SMART_RATING_BUYER,
        SMART_RATING_SELLER
    }

    enum class RatingFromAction {
        CHECKOUT,
        ORDER_ACTION,
        RATING,
        QA,
        MESSAGE_BOARD
    }

    // Control transaction time seconds which don't over 999
    private const val SMART_RATING_TRANSACTION_THRESHOLD = (999000).toLong()
    /**
     * 3 days in milliseconds is 259,200,000; for a seller dialog, the earliest item time must be
     * within this distance of now.
     */
    private const val SMART_RATING_SELLER_ORDER_ACTION_PERIOD = (3 * 24 * 3600 * 1000).toLong() // 3days
    /**
     * 7 days in milliseconds is 604,800,000; after any earlier choice, no dialog is shown within
     * this interval of the last one.
     */
    private const val SMART_RATING_FEEDBACK_INTERVAL = (7 * 24 * 3600 * 1000).toLong() // 1 week
    private var startCheckoutTime = 0L
    private var transactionTime = 0L
    /**
     * Kept in memory only and shared between calls. It is cleared only when a purchase-dialog
     * check gets past all history and timing checks.
     */
    private var isValidStep = false

    fun displayAfterPurchaseIfRequiredBuyer(fragmentManager: FragmentManager?): Boolean {
        return displayAfterPurchaseIfRequired(fragmentManager, 0)
    }
    /**
     * @param fragmentManager FragmentManager
     * @param earliestItemMillis In seconds, 0 for buyer smart rating
     * @return Dialog is invoked or not
     */
    fun displayAfterPurchaseIfRequired(fragmentManager: FragmentManager?, earliestItemMillis: Long): Boolean {
        if (fragmentManager == null) {
            return false
        }
        // currentTime in milli sec
        val currentTime = System.currentTimeMillis()
        var isSmartRated: Boolean
        val smartRatingLastChoice: Int
        var smartRatingLastDialogTimestamp: Long
        // Any value of zero or less selects the buyer history, but only exactly zero logs the
        // already-rated event below.
        if (0L >= earliestItemMillis) {
            // Buyer
            isSmartRated = PreferenceUtils.isSmartRatedBuyer()
            smartRatingLastChoice = PreferenceUtils.getSmartRatingLastChoiceBuyer()
            smartRatingLastDialogTimestamp = PreferenceUtils.getSmartRatingLastDialogTimestampBuyer()
        } else {
            // Seller
            isSmartRated = PreferenceUtils.isSmartRatedSeller()
            smartRatingLastChoice = PreferenceUtils.getSmartRatingLastChoiceSeller()
            smartRatingLastDialogTimestamp = PreferenceUtils.getSmartRatingLastDialogTimestampSeller()
        }

        // After an earlier choice above 0, the dialog is blocked while less than a week has passed
        // since the last one. Choice 1 also blocks it for as long as the stored app version equals
        // versionName.
        if (isSmartRated) {
            // Already trigger Smart Rating dialog and smartRated successfully
            if (0L == earliestItemMillis) {
                SplunkTracker.logSmartRating("trackCheckoutRated", "buyerCheckout")
            }
            return false
        } else if (
                0 < smartRatingLastChoice &&
                ((currentTime - smartRatingLastDialogTimestamp) < SMART_RATING_FEEDBACK_INTERVAL ||
                (smartRatingLastChoice == 1 && PreferenceUtils.getSmartRatingLastAPPVersion() == versionName))
        ) {
            // If choice = 1 means user has been ever left feedback.
            return false
        } else {
            // A buyer passes only if checkout took at most 999,000 ms. If setCheckoutStart was
            // never called, the start time is 0, the elapsed time is about the whole epoch, and
            // the dialog is skipped.
            if (0L >= earliestItemMillis) {
                /*
                * if buyer smart rating, [earliestItemMillis = 0]
                * [smart rating] for buyer = finish_checkout_business_logic_time - start_checkout_business_logic_time <= 999s
                * */
                if (transactionTime > SMART_RATING_TRANSACTION_THRESHOLD) {
                    return false
                }
            } else {
                /*
                * if seller smart rating, [earliestItemMillis != 0]
                * use (current_time - earliest_selling_time_since_last_smart_rating) could be seller smart rating
                * [smart rating] for seller = (current time) - earliest_selling_time_since_last_smart_rating <= 3d
                 */
                if (abs(currentTime - earliestItemMillis * 1000) > SMART_RATING_SELLER_ORDER_ACTION_PERIOD) {
                    // Seller times are in seconds, hence the multiplication by 1000, and abs lets
                    // times slightly ahead of now pass as well. Example: an item 2 days old gives
                    // 172,800,000 ms, which is under the 3-day limit, so this return is not
                    // reached.
                    return false
                }
            }
        }

        // The flag is cleared only here, after every earlier check passes, so an attempt blocked
        // earlier leaves it set for the next call.
        if (!isValidStep) {
            return false
        } else {
            isValidStep = false
        }

        // Both roles report CHECKOUT as the source action.
        if (0L >= earliestItemMillis) {
            // Trigger buyer smart rating dialog
            rateThisApp(fragmentManager, RatingRole.SMART_RATING_BUYER, RatingFromAction.CHECKOUT)
        } else {
            // Trigger seller smart rating dialog
            rateThisApp(fragmentManager, RatingRole.SMART_RATING_SELLER, RatingFromAction.CHECKOUT)
        }
        return true
    }

    fun setCheckoutStart() {
        startCheckoutTime = System.currentTimeMillis()
        isValidStep = true
    }

    fun setCheckoutComplete() {
        // abs keeps the value positive even if the clock moved back. The value is kept until the
        // next completion overwrites it.
        transactionTime = abs(startCheckoutTime - System.currentTimeMillis())
    }

    fun setValidStep() {
        isValidStep = true
    }

    /**
     * Uses the same history checks as the purchase path, but without timing or isValidStep, so
     * each allowed call shows a dialog.
     */
    fun displayAfterRating(fragmentManager: FragmentManager?, role: RatingRole, fromAction: RatingFromAction): Boolean {
        if (fragmentManager == null) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        var isSmartRated: Boolean
        val smartRatingLastChoice: Int
        var smartRatingLastDialogTimestamp: Long
        if (RatingRole.SMART_RATING_BUYER == role) {
            isSmartRated = PreferenceUtils.isSmartRatedBuyer()
            smartRatingLastChoice = PreferenceUtils.getSmartRatingLastChoiceBuyer()
            smartRatingLastDialogTimestamp = PreferenceUtils.getSmartRatingLastDialogTimestampBuyer()
        } else {
            isSmartRated = PreferenceUtils.isSmartRatedSeller()
            smartRatingLastChoice = PreferenceUtils.getSmartRatingLastChoiceSeller()
            smartRatingLastDialogTimestamp = PreferenceUtils.getSmartRatingLastDialogTimestampSeller()
        }
        if (isSmartRated) {
            return false
        } else if (
                0 < smartRatingLastChoice &&
                ((currentTime - smartRatingLastDialogTimestamp) < SMART_RATING_FEEDBACK_INTERVAL ||
                (smartRatingLastChoice == 1 && PreferenceUtils.getSmartRatingLastAPPVersion() == versionName))
        ) {
            // If choice = 1 means user has been ever left feedback.
            return false
        }
        // Trigger smart rating dialog
        rateThisApp(fragmentManager, role, fromAction)
        return true
    }

    private fun rateThisApp(fragmentManager: FragmentManager, type: RatingRole, fromAction: RatingFromAction) {
        val smartRatingDialog = SmartRatingDialogFragment.newInstance(type, fromAction)
        // The tag is the dialog's hash code, so each shown dialog gets its own tag.
        smartRatingDialog.show(fragmentManager, smartRatingDialog.hashCode().toString())
    }

    // Shows the dialog only if today matches the given date
    private fun rateThisAppAtDate(
        fragmentManager: FragmentManager,
        year: Int,
        month: Int,
        day: Int,
        type: RatingRole,
        fromAction: RatingFromAction
    ): Boolean {
        val ca = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so month is taken as 1 to 12 and shifted down by one; for
        // example, month 3 matches Calendar value 2. The check uses the device's default time
        // zone.
        if (ca.get(Calendar.YEAR) == year &&
                ca.get(Calendar.MONTH) == month - 1 &&
                ca.get(Calendar.DAY_OF_MONTH) == day) {
            rateThisApp(fragmentManager, type, fromAction)
            return true
        }
        return false
    }
}
