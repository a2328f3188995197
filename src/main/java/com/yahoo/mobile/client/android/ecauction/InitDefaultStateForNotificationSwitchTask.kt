package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager

/**
 * Gives the notification switches that this version adds their default state.
 */
object InitDefaultStateForNotificationSwitchTask : () -> Unit {
    override fun invoke() {
        ECNotificationManager.getInstance().setDefaultStateForNewNotificationSwitch()
    }
}
