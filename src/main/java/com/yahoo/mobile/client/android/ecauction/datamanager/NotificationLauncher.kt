/*
 * Prompts the user to turn on a notification group when they reach a feature whose notifications
 * are off, showing at most one dialog at a time for the whole process. showDialogIfNeeded maps the
 * action type to a title, a message and group flags. It then checks a per-type time limit kept in
 * PreferenceUtils, shows the dialog with this object as its click and dismiss listener, and
 * records which type is showing. The click callback enables the recorded group on the positive
 * button. The dismiss callback clears the showing flag so that another dialog may appear.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.Activity
import android.content.DialogInterface

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

object NotificationLauncher : DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Set when a dialog is shown and read by onClick to know which notification group to enable.
     * It is reset to NOT_DEFINED after any button is pressed.
     */
    private var currentType = ActionType.NOT_DEFINED
    /**
     * Prevents stacking dialogs. It stays true from the moment a dialog is shown until onDismiss
     * runs.
     */
    private var isDialogShown = false

    private const val TRACK_ACTION_VIEW: String = "view"
    private const val TRACK_ACTION_CLICK: String = "click"

    /**
     * The value strings are the labels sent to SplunkTracker for both views and clicks.
     */
    enum class ActionType(val value: String) {
        UNREAD_RED_DOTS("AUC_NOTIFICATION_LAUNCHER_UNREAD_RED_DOTS"),
        ORDER("AUC_NOTIFICATION_LAUNCHER_ORDER"),
        ANSWER("AUC_NOTIFICATION_LAUNCHER_ANSWER"),
        COMMENT("AUC_NOTIFICATION_LAUNCHER_COMMENT"),
        RATING("AUC_NOTIFICATION_LAUNCHER_RATING"),
        ACTIVITY_CMS("AUC_NOTIFICATION_LAUNCHER_CMS"),
        ACTIVITY_TRACK_ADD_FOLLOWED_ITEM("AUC_NOTIFICATION_LAUNCHER_TRACK_ADD_FOLLOWED_ITEM"),
        ACTIVITY_TRACK_SELLER("AUC_NOTIFICATION_LAUNCHER_TRACK_SELLER"),
        ACTIVITY_GROUP("AUC_NOTIFICATION_LAUNCHER_ACTIVITY_GROUP"),
        NOT_DEFINED("AUC_NOTIFICATION_LAUNCHER_ACTIVITY_NOT_DEFINED")
    }

    @JvmStatic
    fun showDialogIfNeeded(activity: Activity?, actionType: ActionType): Boolean {
        // Shows nothing when the group is already enabled or the type has no title or message.
        // NOT_DEFINED and ACTIVITY_GROUP map to empty strings, so they never pass this check.
        if ((activity != null) && !isDialogShown && !ECNotificationManager.getInstance().isNotificationEnabled(getNotificationGroupBy(
                actionType))
            && getDialogTitleBy(
                actionType).isNotEmpty() && getDialogMessageBy(actionType).isNotEmpty()) {
            // The three activity types share the ACTIVITY_GROUP time key. For example, showing the
            // prompt for ACTIVITY_TRACK_SELLER also starts the waiting period for ACTIVITY_CMS and
            // ACTIVITY_TRACK_ADD_FOLLOWED_ITEM.
            val dialogTypeForCheckTime = useGroupTypeForActivityTypes(actionType)
            // Check if dialog need to pop-up by checking with the time limitation.
            if (PreferenceUtils.isTimeToShowNotificationLauncherOf(dialogTypeForCheckTime)) {
                ECDialogBuilder(activity)
                    .setTitle(getDialogTitleBy(actionType))
                    .setMessage(getDialogMessageBy(actionType))
                    .setNegativeButton(R.string.auc_btn_cancel, this)
                    .setPositiveButton(R.string.auc_btn_turn_on, this)
                    .setOnDismissListener(this)
                    .show()
                // The type is recorded here so onClick can find it later. The timestamp is stored
                // under the shared key, not under the original type.
                isDialogShown = true
                currentType = actionType
                SplunkTracker.logNotificationLauncher(actionType.value, TRACK_ACTION_VIEW)
                PreferenceUtils.setNotificationLauncherShownTimestampBy(dialogTypeForCheckTime)
                return true
            }
        }
        return false
    }

    private fun useGroupTypeForActivityTypes(srcType: ActionType): ActionType {
        return when (srcType) {
            ActionType.ACTIVITY_CMS,
            ActionType.ACTIVITY_TRACK_ADD_FOLLOWED_ITEM,
            ActionType.ACTIVITY_TRACK_SELLER -> ActionType.ACTIVITY_GROUP

            else -> srcType
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        isDialogShown = false
    }

    /**
     * Any button clears currentType, but only the positive one logs a click and enables the group.
     * Resetting isDialogShown is left to onDismiss.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the positive button turns the notifications on
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SplunkTracker.logNotificationLauncher(currentType.value, TRACK_ACTION_CLICK)
            ECNotificationManager.getInstance().setNotificationEnabled(getNotificationGroupBy(currentType), true)
        }
        currentType = ActionType.NOT_DEFINED
    }

    /**
     * ANSWER, COMMENT and RATING share one text, as do ACTIVITY_CMS and ACTIVITY_TRACK_SELLER.
     * getDialogMessageBy follows the same grouping, and ACTIVITY_TRACK_ADD_FOLLOWED_ITEM uses the
     * cut-price wording.
     */
    private fun getDialogTitleBy(actionType: ActionType): String {
        return when (actionType) {
            ActionType.UNREAD_RED_DOTS -> string(R.string.auc_notification_launcher_unread_red_dots_title)

            ActionType.ORDER -> string(R.string.auc_notification_launcher_order_title)

            ActionType.ANSWER,
            ActionType.COMMENT,
            ActionType.RATING -> string(R.string.auc_notification_launcher_message_title)

            ActionType.ACTIVITY_CMS,
            ActionType.ACTIVITY_TRACK_SELLER -> string(R.string.auc_notification_launcher_activity_title)

            ActionType.ACTIVITY_TRACK_ADD_FOLLOWED_ITEM -> string(R.string.auc_notification_launcher_cut_price_title)

            else -> ""
        }
    }

    private fun getDialogMessageBy(actionType: ActionType): String {
        return when (actionType) {
            ActionType.UNREAD_RED_DOTS -> string(R.string.auc_notification_launcher_unread_red_dots_message)

            ActionType.ORDER -> string(R.string.auc_notification_launcher_order_message)

            ActionType.ANSWER,
            ActionType.COMMENT,
            ActionType.RATING -> string(R.string.auc_notification_launcher_message_message)

            ActionType.ACTIVITY_CMS,
            ActionType.ACTIVITY_TRACK_SELLER -> string(R.string.auc_notification_launcher_activity_message)

            ActionType.ACTIVITY_TRACK_ADD_FOLLOWED_ITEM -> string(R.string.auc_notification_launcher_cut_price_message)

            else -> ""
        }
    }

    /**
     * Returns bit flags that may combine several groups. ANSWER, COMMENT or RATING yield
     * LISTING_QA or RATING, and ACTIVITY_TRACK_ADD_FOLLOWED_ITEM yields LIKED_LISTING or
     * PROMOTION. Unmatched types keep NONE.
     */
    private fun getNotificationGroupBy(actionType: ActionType): Int {
        var notificationGroupFlag = NotificationGroup.NONE.value
        when (actionType) {
            ActionType.UNREAD_RED_DOTS ->
                notificationGroupFlag = NotificationGroup.USER_ALL.value

            ActionType.ORDER ->
                notificationGroupFlag = NotificationGroup.ORDER.value

            ActionType.ANSWER,
            ActionType.COMMENT,
            ActionType.RATING -> {
                notificationGroupFlag =
                    NotificationGroup.LISTING_QA.value or NotificationGroup.RATING.value
            }

            ActionType.ACTIVITY_CMS,
            ActionType.ACTIVITY_TRACK_SELLER -> {
                notificationGroupFlag =
                    NotificationGroup.PROMOTION.value
            }

            ActionType.ACTIVITY_TRACK_ADD_FOLLOWED_ITEM -> {
                notificationGroupFlag =
                    NotificationGroup.LIKED_LISTING.value or NotificationGroup.PROMOTION.value
            }

            else -> {}
        }
        return notificationGroupFlag
    }
}
